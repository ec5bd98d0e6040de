/*
 * Collects stateless static helpers for an Android app. They scale a size by the screen density,
 * shuffle arrays in place, read the SIM's country code, convert between an int and four big-endian
 * bytes, and map a two-letter country code to a flag drawable id. No method keeps state between
 * calls, so they can be called in any order. The one chain that links them runs from
 * getSimCountry, which yields a lower-case code or the fallback "us", into getFlagResource, which
 * needs lower case to match and returns the default flag for anything it does not list. intToBytes
 * and bytesToInt are inverses of each other.
 */
package com.fenvania.braingames.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fenvania.braingames.R;

import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Holds only static methods and no fields, so nothing is shared between callers and no instance is
 * needed; each method depends only on its arguments and, where one is passed, on the Context.
 */
public class FlagUtils {

    /**
     * Converts a value in density-independent units into whole pixels for the screen described by
     * the Context, by multiplying it by getDensity and dropping the fraction. The result is boxed
     * as an Integer, so a caller needing an int unboxes it.
     */
    public static Integer scaleForDensity(float value, Context context) {
        // intValue truncates toward zero rather than rounding: value 10.5 with density 1.5 gives
        // 15.75, which becomes 15, and -15.75 becomes -15. By Java's float-to-int narrowing rules,
        // a product beyond the int range clamps to Integer.MAX_VALUE or MIN_VALUE, and NaN becomes
        // 0.
        return Float.valueOf(value * getDensity(context)).intValue();
    }

    /**
     * Reorders the given array in place with a Fisher-Yates shuffle, so the caller's own array
     * changes and nothing is returned. A null array throws NullPointerException at array.length.
     * An empty or one-element array is left as it is, since the loop needs i > 0.
     */
    public static void shuffle(int[] array) {
        // A fresh Random is made on each call, so a shuffle cannot be repeated and no seed can be
        // passed in.
        Random rng = new Random();
        // Walks from the last slot down to index 1. Slots above i already hold their final
        // elements, and index 0 needs no turn because by then only one element is left to place.
        for (int i = array.length - 1; i > 0; i--) {
            // j is drawn from 0 to i inclusive, so an element may stay where it is, giving i+1
            // choices per step. For three elements that is 3 choices at i=2 and 2 at i=1, making 6
            // equally likely outcomes, one for each ordering.
            int j = rng.nextInt(i + 1);
            // Plain three-step swap of positions i and j; when j equals i it writes the same value
            // back.
            int temp = array[j];
            array[j] = array[i];
            array[i] = temp;
        }
    }

    /**
     * The same in-place Fisher-Yates shuffle as the int version, for String arrays. Only
     * references are moved, so the String objects themselves are untouched, and null entries move
     * like any other entry.
     */
    public static void shuffle(String[] array) {
        // As in the int version, each call makes a new Random, so there is no seed control and no
        // generator is shared between calls.
        Random rng = new Random();
        // Same bounds as the int version: j from 0 to i inclusive keeps every ordering equally
        // likely, and arrays of length 0 or 1 skip the loop.
        for (int i = array.length - 1; i > 0; i--) {
            int j = rng.nextInt(i + 1);
            String temp = array[j];
            array[j] = array[i];
            array[i] = temp;
        }
    }

    /**
     * Returns the display's logical density from the Context's resources, which is the factor
     * scaleForDensity multiplies by.
     */
    public static float getDensity(Context context) {
        // On Android this is the scale against a 160 dpi baseline, so it is 1.0 on such a screen
        // and 1.5 on a 240 dpi screen.
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the SIM's country code in lower case, so it can be passed straight to
     * getFlagResource, which compares case-sensitively. Any failure on the way yields "us" instead
     * of an exception.
     */
    public static String getSimCountry(Context context) {
        // This fallback stays in place whenever the lookup below throws, because the assignment
        // inside the try only happens once every call before it has succeeded.
        String simCountry = "us";
        // The catch takes any Exception subclass but not Errors. Callers therefore see no
        // exception from this method and get either the SIM's code or the fallback.
        try {
            // If getSystemService returns null, the NullPointerException on the next line is
            // caught below and the fallback stands.
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A code such as "GB" comes back as "gb". If the SIM reports an empty string, that
            // empty string replaces the fallback and is returned, and getFlagResource then maps it
            // to the default flag rather than the "us" flag.
            simCountry = tm.getSimCountryIso().toLowerCase();
        } catch (Exception ignored) {
        }

        // simCountry is never null here: a null code from the SIM would make toLowerCase throw,
        // and the catch turns that into the fallback.
        return simCountry;
    }

    // Reads the first four bytes as a big-endian int
    public static int bytesToInt(byte[] b) {
        // For example {0, 0, 1, 2} gives 0x0102 = 258, and {-1, -1, -1, -1} gives -1 because the
        // top bit becomes the sign. Bytes past the fourth are ignored. Fewer than four throws
        // BufferUnderflowException, and a null array throws NullPointerException from wrap.
        return ByteBuffer.wrap(b).getInt();
    }

    /**
     * Inverse of bytesToInt: it writes the int into a new four-byte array, most significant byte
     * first. So intToBytes(258) gives {0, 0, 1, 2}, and bytesToInt turns that back into 258; the
     * round trip holds for every int, negatives included.
     */
    public static byte[] intToBytes(final int i) {
        // allocate gives a buffer backed by a fresh heap array of exactly four zero bytes, which
        // is what lets array() below return it.
        ByteBuffer bb = ByteBuffer.allocate(4);
        // putInt uses the buffer's default big-endian order and fills all four bytes, so no zero
        // padding is left over.
        bb.putInt(i);
        // Returns the backing array itself. Because it is created anew on each call, the caller
        // owns it and can change it without affecting later calls.
        return bb.array();
    }

    /**
     * Maps a two-letter country code to the drawable resource id of its flag, returning
     * flag_default for null, empty or unlisted codes, so the result can always be used as an image
     * id. Matching is exact and case-sensitive: "gb" finds flag_gb, but "GB" or " gb" gets the
     * default. That is why getSimCountry lower-cases its output.
     */
    public static int getFlagResource(String country) {
        // Starting value that is returned whenever no branch below matches.
        int resource = R.drawable.flag_default;

        // Null is turned into the empty string so the equals calls below cannot throw, and the
        // empty-string test that follows then sends it to the default.
        if (country == null) {
            country = "";
        }

        // Only a non-empty code enters the chain; an empty one skips every comparison.
        if (!country.equals("")) {
            // The branches are tested from top to bottom, and the first equal one sets the result;
            // the rest are then skipped. A few codes are tested ahead of the alphabetical run, and
            // any code matches at its first appearance. Adding a country means adding one more
            // else-if and a matching flag_ drawable, since each R.drawable name used here must
            // exist for the class to compile.
            if (country.equals("us"))
                resource = R.drawable.flag_us;
            else if (country.equals("gb"))
                resource = R.drawable.flag_gb;
            else if (country.equals("in"))
                resource = R.drawable.flag_in;
            else if (country.equals("mx"))
                resource = R.drawable.flag_mx;
            else if (country.equals("br"))
                resource = R.drawable.flag_br;
            else if (country.equals("it"))
                resource = R.drawable.flag_it;
            else if (country.equals("tw"))
                resource = R.drawable.flag_tw;
            else if (country.equals("ac"))
                resource = R.drawable.flag_ac;
            else if (country.equals("ad"))
                resource = R.drawable.flag_ad;
            else if (country.equals("ae"))
                resource = R.drawable.flag_ae;
            else if (country.equals("af"))
                resource = R.drawable.flag_af;
            else if (country.equals("ag"))
                resource = R.drawable.flag_ag;
            else if (country.equals("ai"))
                resource = R.drawable.flag_ai;
            else if (country.equals("al"))
                resource = R.drawable.flag_al;
            else if (country.equals("am"))
                resource = R.drawable.flag_am;
            else if (country.equals("an"))
                resource = R.drawable.flag_an;
            else if (country.equals("ao"))
                resource = R.drawable.flag_ao;
            else if (country.equals("aq"))
                resource = R.drawable.flag_aq;
            else if (country.equals("ar"))
                resource = R.drawable.flag_ar;
            else if (country.equals("as"))
                resource = R.drawable.flag_as;
            else if (country.equals("at"))
                resource = R.drawable.flag_at;
            else if (country.equals("au"))
                resource = R.drawable.flag_au;
            else if (country.equals("aw"))
                resource = R.drawable.flag_aw;
            else if (country.equals("ax"))
                resource = R.drawable.flag_ax;
            else if (country.equals("az"))
                resource = R.drawable.flag_az;
            else if (country.equals("ba"))
                resource = R.drawable.flag_ba;
            else if (country.equals("bb"))
                resource = R.drawable.flag_bb;
            else if (country.equals("bd"))
                resource = R.drawable.flag_bd;
            else if (country.equals("be"))
                resource = R.drawable.flag_be;
            else if (country.equals("bf"))
                resource = R.drawable.flag_bf;
            else if (country.equals("bg"))
                resource = R.drawable.flag_bg;
            else if (country.equals("bh"))
                resource = R.drawable.flag_bh;
            else if (country.equals("bi"))
                resource = R.drawable.flag_bi;
            else if (country.equals("bj"))
                resource = R.drawable.flag_bj;
            else if (country.equals("bl"))
                resource = R.drawable.flag_bl;
            else if (country.equals("bm"))
                resource = R.drawable.flag_bm;
            else if (country.equals("bn"))
                resource = R.drawable.flag_bn;
            else if (country.equals("bo"))
                resource = R.drawable.flag_bo;
            else if (country.equals("br"))
                resource = R.drawable.flag_br;
            else if (country.equals("bs"))
                resource = R.drawable.flag_bs;
            else if (country.equals("bt"))
                resource = R.drawable.flag_bt;
            else if (country.equals("bv"))
                resource = R.drawable.flag_bv;
            else if (country.equals("bw"))
                resource = R.drawable.flag_bw;
            else if (country.equals("by"))
                resource = R.drawable.flag_by;
            else if (country.equals("bz"))
                resource = R.drawable.flag_bz;
            else if (country.equals("ca"))
                resource = R.drawable.flag_ca;
            else if (country.equals("cc"))
                resource = R.drawable.flag_cc;
            else if (country.equals("cd"))
                resource = R.drawable.flag_cd;
            else if (country.equals("cf"))
                resource = R.drawable.flag_cf;
            else if (country.equals("cg"))
                resource = R.drawable.flag_cg;
            else if (country.equals("ch"))
                resource = R.drawable.flag_ch;
            else if (country.equals("ci"))
                resource = R.drawable.flag_ci;
            else if (country.equals("ck"))
                resource = R.drawable.flag_ck;
            else if (country.equals("cl"))
                resource = R.drawable.flag_cl;
            else if (country.equals("cm"))
                resource = R.drawable.flag_cm;
            else if (country.equals("cn"))
                resource = R.drawable.flag_cn;
            else if (country.equals("co"))
                resource = R.drawable.flag_co;
            else if (country.equals("cr"))
                resource = R.drawable.flag_cr;
            else if (country.equals("cu"))
                resource = R.drawable.flag_cu;
            else if (country.equals("cv"))
                resource = R.drawable.flag_cv;
            else if (country.equals("cx"))
                resource = R.drawable.flag_cx;
            else if (country.equals("cy"))
                resource = R.drawable.flag_cy;
            else if (country.equals("cz"))
                resource = R.drawable.flag_cz;
            else if (country.equals("de"))
                resource = R.drawable.flag_de;
            else if (country.equals("dj"))
                resource = R.drawable.flag_dj;
            else if (country.equals("dk"))
                resource = R.drawable.flag_dk;
            else if (country.equals("dm"))
                resource = R.drawable.flag_dm;
            else if (country.equals("do"))
                resource = R.drawable.flag_do;
            else if (country.equals("dz"))
                resource = R.drawable.flag_dz;
            else if (country.equals("ec"))
                resource = R.drawable.flag_ec;
            else if (country.equals("ee"))
                resource = R.drawable.flag_ee;
            else if (country.equals("eg"))
                resource = R.drawable.flag_eg;
            else if (country.equals("eh"))
                resource = R.drawable.flag_eh;
            else if (country.equals("er"))
                resource = R.drawable.flag_er;
            else if (country.equals("es"))
                resource = R.drawable.flag_es;
            else if (country.equals("et"))
                resource = R.drawable.flag_et;
            else if (country.equals("fi"))
                resource = R.drawable.flag_fi;
            else if (country.equals("fj"))
                resource = R.drawable.flag_fj;
            else if (country.equals("fk"))
                resource = R.drawable.flag_fk;
            else if (country.equals("fm"))
                resource = R.drawable.flag_fm;
            else if (country.equals("fo"))
                resource = R.drawable.flag_fo;
            else if (country.equals("fr"))
                resource = R.drawable.flag_fr;
            else if (country.equals("fx"))
                resource = R.drawable.flag_fx;
            else if (country.equals("ga"))
                resource = R.drawable.flag_ga;
            else if (country.equals("gb"))
                resource = R.drawable.flag_gb;
            else if (country.equals("gd"))
                resource = R.drawable.flag_gd;
            else if (country.equals("ge"))
                resource = R.drawable.flag_ge;
            else if (country.equals("gf"))
                resource = R.drawable.flag_gf;
            else if (country.equals("gg"))
                resource = R.drawable.flag_gg;
            else if (country.equals("gh"))
                resource = R.drawable.flag_gh;
            else if (country.equals("gi"))
                resource = R.drawable.flag_gi;
            else if (country.equals("gl"))
                resource = R.drawable.flag_gl;
            else if (country.equals("gm"))
                resource = R.drawable.flag_gm;
            else if (country.equals("gn"))
                resource = R.drawable.flag_gn;
            else if (country.equals("gp"))
                resource = R.drawable.flag_gp;
            else if (country.equals("gq"))
                resource = R.drawable.flag_gq;
            else if (country.equals("gr"))
                resource = R.drawable.flag_gr;
            else if (country.equals("gs"))
                resource = R.drawable.flag_gs;
            else if (country.equals("gt"))
                resource = R.drawable.flag_gt;
            else if (country.equals("gu"))
                resource = R.drawable.flag_gu;
            else if (country.equals("gw"))
                resource = R.drawable.flag_gw;
            else if (country.equals("gy"))
                resource = R.drawable.flag_gy;
            else if (country.equals("hk"))
                resource = R.drawable.flag_hk;
            else if (country.equals("hm"))
                resource = R.drawable.flag_hm;
            else if (country.equals("hn"))
                resource = R.drawable.flag_hn;
            else if (country.equals("hr"))
                resource = R.drawable.flag_hr;
            else if (country.equals("ht"))
                resource = R.drawable.flag_ht;
            else if (country.equals("hu"))
                resource = R.drawable.flag_hu;
            else if (country.equals("id"))
                resource = R.drawable.flag_id;
            else if (country.equals("ie"))
                resource = R.drawable.flag_ie;
            else if (country.equals("il"))
                resource = R.drawable.flag_il;
            else if (country.equals("im"))
                resource = R.drawable.flag_im;
            else if (country.equals("in"))
                resource = R.drawable.flag_in;
            else if (country.equals("io"))
                resource = R.drawable.flag_io;
            else if (country.equals("iq"))
                resource = R.drawable.flag_iq;
            else if (country.equals("ir"))
                resource = R.drawable.flag_ir;
            else if (country.equals("is"))
                resource = R.drawable.flag_is;
            else if (country.equals("it"))
                resource = R.drawable.flag_it;
            else if (country.equals("je"))
                resource = R.drawable.flag_je;
            else if (country.equals("jm"))
                resource = R.drawable.flag_jm;
            else if (country.equals("jo"))
                resource = R.drawable.flag_jo;
            else if (country.equals("jp"))
                resource = R.drawable.flag_jp;
            else if (country.equals("ke"))
                resource = R.drawable.flag_ke;
            else if (country.equals("kg"))
                resource = R.drawable.flag_kg;
            else if (country.equals("kh"))
                resource = R.drawable.flag_kh;
            else if (country.equals("ki"))
                resource = R.drawable.flag_ki;
            else if (country.equals("km"))
                resource = R.drawable.flag_km;
            else if (country.equals("kn"))
                resource = R.drawable.flag_kn;
            else if (country.equals("kp"))
                resource = R.drawable.flag_kp;
            else if (country.equals("kr"))
                resource = R.drawable.flag_kr;
            else if (country.equals("kw"))
                resource = R.drawable.flag_kw;
            else if (country.equals("ky"))
                resource = R.drawable.flag_ky;
            else if (country.equals("kz"))
                resource = R.drawable.flag_kz;
            else if (country.equals("la"))
                resource = R.drawable.flag_la;
            else if (country.equals("lb"))
                resource = R.drawable.flag_lb;
            else if (country.equals("lc"))
                resource = R.drawable.flag_lc;
            else if (country.equals("li"))
                resource = R.drawable.flag_li;
            else if (country.equals("lk"))
                resource = R.drawable.flag_lk;
            else if (country.equals("lr"))
                resource = R.drawable.flag_lr;
            else if (country.equals("ls"))
                resource = R.drawable.flag_ls;
            else if (country.equals("lt"))
                resource = R.drawable.flag_lt;
            else if (country.equals("lu"))
                resource = R.drawable.flag_lu;
            else if (country.equals("lv"))
                resource = R.drawable.flag_lv;
            else if (country.equals("ly"))
                resource = R.drawable.flag_ly;
            else if (country.equals("ma"))
                resource = R.drawable.flag_ma;
            else if (country.equals("mc"))
                resource = R.drawable.flag_mc;
            else if (country.equals("md"))
                resource = R.drawable.flag_md;
            else if (country.equals("me"))
                resource = R.drawable.flag_me;
            else if (country.equals("mf"))
                resource = R.drawable.flag_mf;
            else if (country.equals("mg"))
                resource = R.drawable.flag_mg;
            else if (country.equals("mh"))
                resource = R.drawable.flag_mh;
            else if (country.equals("mk"))
                resource = R.drawable.flag_mk;
            else if (country.equals("ml"))
                resource = R.drawable.flag_ml;
            else if (country.equals("mm"))
                resource = R.drawable.flag_mm;
            else if (country.equals("mn"))
                resource = R.drawable.flag_mn;
            else if (country.equals("mo"))
                resource = R.drawable.flag_mo;
            else if (country.equals("mp"))
                resource = R.drawable.flag_mp;
            else if (country.equals("mq"))
                resource = R.drawable.flag_mq;
            else if (country.equals("mr"))
                resource = R.drawable.flag_mr;
            else if (country.equals("ms"))
                resource = R.drawable.flag_ms;
            else if (country.equals("mt"))
                resource = R.drawable.flag_mt;
            else if (country.equals("mu"))
                resource = R.drawable.flag_mu;
            else if (country.equals("mv"))
                resource = R.drawable.flag_mv;
            else if (country.equals("mw"))
                resource = R.drawable.flag_mw;
            else if (country.equals("mx"))
                resource = R.drawable.flag_mx;
            else if (country.equals("my"))
                resource = R.drawable.flag_my;
            else if (country.equals("mz"))
                resource = R.drawable.flag_mz;
            else if (country.equals("na"))
                resource = R.drawable.flag_na;
            else if (country.equals("nc"))
                resource = R.drawable.flag_nc;
            else if (country.equals("ne"))
                resource = R.drawable.flag_ne;
            else if (country.equals("nf"))
                resource = R.drawable.flag_nf;
            else if (country.equals("ng"))
                resource = R.drawable.flag_ng;
            else if (country.equals("ni"))
                resource = R.drawable.flag_ni;
            else if (country.equals("nl"))
                resource = R.drawable.flag_nl;
            else if (country.equals("no"))
                resource = R.drawable.flag_no;
            else if (country.equals("np"))
                resource = R.drawable.flag_np;
            else if (country.equals("nr"))
                resource = R.drawable.flag_nr;
            else if (country.equals("nu"))
                resource = R.drawable.flag_nu;
            else if (country.equals("nz"))
                resource = R.drawable.flag_nz;
            else if (country.equals("om"))
                resource = R.drawable.flag_om;
            else if (country.equals("pa"))
                resource = R.drawable.flag_pa;
            else if (country.equals("pe"))
                resource = R.drawable.flag_pe;
            else if (country.equals("pf"))
                resource = R.drawable.flag_pf;
            else if (country.equals("pg"))
                resource = R.drawable.flag_pg;
            else if (country.equals("ph"))
                resource = R.drawable.flag_ph;
            else if (country.equals("pk"))
                resource = R.drawable.flag_pk;
            else if (country.equals("pl"))
                resource = R.drawable.flag_pl;
            else if (country.equals("pm"))
                resource = R.drawable.flag_pm;
            else if (country.equals("pn"))
                resource = R.drawable.flag_pn;
            else if (country.equals("pr"))
                resource = R.drawable.flag_pr;
            else if (country.equals("ps"))
                resource = R.drawable.flag_ps;
            else if (country.equals("pt"))
                resource = R.drawable.flag_pt;
            else if (country.equals("pw"))
                resource = R.drawable.flag_pw;
            else if (country.equals("py"))
                resource = R.drawable.flag_py;
            else if (country.equals("qa"))
                resource = R.drawable.flag_qa;
            else if (country.equals("re"))
                resource = R.drawable.flag_re;
            else if (country.equals("ro"))
                resource = R.drawable.flag_ro;
            else if (country.equals("rs"))
                resource = R.drawable.flag_rs;
            else if (country.equals("ru"))
                resource = R.drawable.flag_ru;
            else if (country.equals("rw"))
                resource = R.drawable.flag_rw;
            else if (country.equals("sa"))
                resource = R.drawable.flag_sa;
            else if (country.equals("sb"))
                resource = R.drawable.flag_sb;
            else if (country.equals("sc"))
                resource = R.drawable.flag_sc;
            else if (country.equals("sd"))
                resource = R.drawable.flag_sd;
            else if (country.equals("se"))
                resource = R.drawable.flag_se;
            else if (country.equals("sg"))
                resource = R.drawable.flag_sg;
            else if (country.equals("sh"))
                resource = R.drawable.flag_sh;
            else if (country.equals("si"))
                resource = R.drawable.flag_si;
            else if (country.equals("sj"))
                resource = R.drawable.flag_sj;
            else if (country.equals("sk"))
                resource = R.drawable.flag_sk;
            else if (country.equals("sl"))
                resource = R.drawable.flag_sl;
            else if (country.equals("sm"))
                resource = R.drawable.flag_sm;
            else if (country.equals("sn"))
                resource = R.drawable.flag_sn;
            else if (country.equals("so"))
                resource = R.drawable.flag_so;
            else if (country.equals("sr"))
                resource = R.drawable.flag_sr;
            else if (country.equals("st"))
                resource = R.drawable.flag_st;
            else if (country.equals("sv"))
                resource = R.drawable.flag_sv;
            else if (country.equals("sy"))
                resource = R.drawable.flag_sy;
            else if (country.equals("sz"))
                resource = R.drawable.flag_sz;
            else if (country.equals("tc"))
                resource = R.drawable.flag_tc;
            else if (country.equals("td"))
                resource = R.drawable.flag_td;
            else if (country.equals("tf"))
                resource = R.drawable.flag_tf;
            else if (country.equals("tg"))
                resource = R.drawable.flag_tg;
            else if (country.equals("th"))
                resource = R.drawable.flag_th;
            else if (country.equals("tj"))
                resource = R.drawable.flag_tj;
            else if (country.equals("tk"))
                resource = R.drawable.flag_tk;
            else if (country.equals("tl"))
                resource = R.drawable.flag_tl;
            else if (country.equals("tm"))
                resource = R.drawable.flag_tm;
            else if (country.equals("tn"))
                resource = R.drawable.flag_tn;
            else if (country.equals("to"))
                resource = R.drawable.flag_to;
            else if (country.equals("tr"))
                resource = R.drawable.flag_tr;
            else if (country.equals("tt"))
                resource = R.drawable.flag_tt;
            else if (country.equals("tv"))
                resource = R.drawable.flag_tv;
            else if (country.equals("tw"))
                resource = R.drawable.flag_tw;
            else if (country.equals("tz"))
                resource = R.drawable.flag_tz;
            else if (country.equals("ua"))
                resource = R.drawable.flag_ua;
            else if (country.equals("ug"))
                resource = R.drawable.flag_ug;
            else if (country.equals("um"))
                resource = R.drawable.flag_um;
            else if (country.equals("us"))
                resource = R.drawable.flag_us;
            else if (country.equals("uy"))
                resource = R.drawable.flag_uy;
            else if (country.equals("uz"))
                resource = R.drawable.flag_uz;
            else if (country.equals("va"))
                resource = R.drawable.flag_va;
            else if (country.equals("vc"))
                resource = R.drawable.flag_vc;
            else if (country.equals("ve"))
                resource = R.drawable.flag_ve;
            else if (country.equals("vg"))
                resource = R.drawable.flag_vg;
            else if (country.equals("vi"))
                resource = R.drawable.flag_vi;
            else if (country.equals("vn"))
                resource = R.drawable.flag_vn;
            else if (country.equals("vu"))
                resource = R.drawable.flag_vu;
            else if (country.equals("wf"))
                resource = R.drawable.flag_wf;
            else if (country.equals("ws"))
                resource = R.drawable.flag_ws;
            else if (country.equals("xk"))
                resource = R.drawable.flag_xk;
            else if (country.equals("ye"))
                resource = R.drawable.flag_ye;
            else if (country.equals("yt"))
                resource = R.drawable.flag_yt;
            else if (country.equals("yu"))
                resource = R.drawable.flag_yu;
            else if (country.equals("za"))
                resource = R.drawable.flag_za;
            else if (country.equals("zm"))
                resource = R.drawable.flag_zm;
            else if (country.equals("zw"))
                resource = R.drawable.flag_zw;
        }

        // Every path returns an R.drawable id, either a matched flag or flag_default, and no
        // input, null included, makes this method throw.
        return resource;
    }
}
