/*
 * Runs an automated opponent for two-player real-time Play Games matches. Once signed in, it
 * auto-matches into a room, trades a 16-byte 'I' match-info message, counts down, plays a timed
 * round that adds random points, and normally ends with RESULT_OK. Control passes from onCreate's
 * timer to clickStartGame, prepareMatch and createMatch, then through the room callbacks to
 * sendMatchInfo. From there either an incoming 'I' or a 3-second timer calls beginMatch, which
 * leads through startCountdown, startPlaying and finishRound to finishWithResult. The countdown
 * and play runnables share countdown and stop once notPlaying is true. Scores travel as 5-byte 'U'
 * (unreliable) and 'F' (reliable) messages, answered once with 'E'.
 */
package com.fenvania.braingames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.fenvania.braingames.util.FlagUtils;
import com.fenvania.braingames.util.GameStatsStore;
import com.fenvania.braingames.util.UserPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The activity is itself the listener for connection, room, peer and message callbacks, and
 * RoomConfig.builder(this) in createMatch registers it for room updates.
 */
public class AiMultiplePlayerActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnInvitationReceivedListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener {
    private UserPrefs playerStore;
    GameStatsStore statsStore;
    private GoogleApiClient googleApiClient;
    private RelativeLayout mainGoRl;
    /**
     * showScreen toggles visibility among exactly these seven views; an id outside this list would
     * leave all of them hidden.
     */
    static final int[] screenIds = {R.id.gameRuleRl, R.id.gameContentFl, R.id.mainScreenRl,
            R.id.gameResultRl, R.id.waitingRl, R.id.waitForOpponentFinishRl, R.id.screen_sign_in};
    private TextView countdownTv;
    private TextView yourScoreTv;
    private TextView opponentScoreTv;
    TextView totalGameTimesTv;
    TextView winGameTimesTv;
    TextView loseGameTimesTv;
    private TextView coinCountTv;
    private TextView levelTv;
    private RelativeLayout gameRuleRl;
    private InterstitialAd interstitialAd;
    /**
     * Read from GameStatsStore.getBitMask in onCreate; it sets the first start delay and is passed
     * as the auto-match exclusive bit mask in createMatch.
     */
    private long level = 0;
    ArrayList<Participant> participants = new ArrayList<Participant>();
    String roomId = null;
    String myParticipantId = null;
    final static String TAG = "MultiplePlayersActivity";
    /**
     * Five bytes: a type letter, then four score bytes. sendScore and notifyOpponentFinished share
     * it, and its length is the minimum accepted for incoming messages.
     */
    byte[] sendBuffer = new byte[5];
    /**
     * Shared by the rule countdown, the play timer and the wait-for-opponent loop; leaveRoom and
     * onBackPressed reset it to zero.
     */
    private int countdown = 0;
    private int currentScreenId = R.id.mainScreenRl;
    /**
     * Gate for the countdown and play runnables: prepareMatch clears it, and leaveRoom, onStop and
     * onBackPressed set it again.
     */
    boolean notPlaying = true;
    /**
     * Set by an 'F' message, onDisconnectedFromRoom or onPeerLeft; it lets finishRound finish
     * without the 15-step wait.
     */
    private boolean opponentLeft = false;
    int myScore = 0;
    int opponentScore = 0;
    /**
     * resolvingConnection blocks repeated resolution while a sign-in dialog is open. autoSignIn
     * permits one automatic attempt on the first failure, and signInRequested permits one per
     * button press.
     */
    private boolean resolvingConnection = false;
    private boolean signInRequested = false;
    private boolean autoSignIn = true;
    private String opponentCountry = "us";
    private int matchLevel = 0;
    /**
     * Set from byte 15 of an incoming 'I'. It shortens the rule countdown from 5 ticks to 1 and
     * the round from 30 ticks to 2.
     */
    private boolean shortRounds = false;
    /**
     * Keeps 'E' to one reply per match. An incoming 'I' also sets it, so after match info has
     * arrived an 'F' gets no 'E'.
     */
    private boolean resultSent = false;
    /**
     * Set by beginMatch and cleared only by onPeerLeft; the two-minute timer and sendMatchInfo's
     * finish check read it.
     */
    private boolean roundActive = false;
    /**
     * Set when an 'I' arrives, so sendMatchInfo's timer does not start a second match after the
     * 'I' handler has started one.
     */
    private boolean roundEnded = false;
    Random random = new Random();
    /**
     * Built by prepareMatch and sent reliably by sendMatchInfo. The 'I' tie-break compares
     * incoming rolls against it, so it must be filled before the room connects.
     */
    byte[] matchInfo = new byte[16];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_ai_multiple_player);
        countdownTv = (TextView) findViewById(R.id.countdownTimerTv);
        opponentScoreTv = (TextView) findViewById(R.id.opponentScoreTv);
        yourScoreTv = (TextView) findViewById(R.id.yourScoreTv);
        totalGameTimesTv = (TextView) findViewById(R.id.totalGameTimesTv);
        winGameTimesTv = (TextView) findViewById(R.id.winGameTimesTv);
        loseGameTimesTv = (TextView) findViewById(R.id.loseGameTimesTv);
        coinCountTv = (TextView) findViewById(R.id.coinCountTv);
        levelTv = (TextView) findViewById(R.id.levelTv);
        mainGoRl = (RelativeLayout) findViewById(R.id.multiple_players_main_goRl);
        gameRuleRl = (RelativeLayout) findViewById(R.id.gameRuleRl);
        playerStore = new UserPrefs(this);
        statsStore = new GameStatsStore(this);
        level = statsStore.getBitMask();
        // Connected in onStart and disconnected in onStop; results arrive through onConnected,
        // onConnectionSuspended and onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
        findViewById(R.id.button_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInRequested = true;
                // connect() is asynchronous, so the check right after it usually fails;
                // onConnected then reveals the go layout.
                googleApiClient.connect();
                if (googleApiClient.isConnected()) {
                    showMainScreen();
                }
            }
        });
        showMainScreen();
        Log.d(TAG, "onCreate gameRuleRl:" + R.id.gameRuleRl
                + " gameContentFl:" + R.id.gameContentFl
                + " mainScreenRl:" + R.id.mainScreenRl);
        countdownTv.setText("Wait");
        // aiPlays returns true here, so both timers below are armed.
        if (!aiPlays()) return;
        // At level 0 the first start attempt waits a minute, otherwise two seconds. After that it
        // retries every second until the client is connected, then starts once. Both runnables
        // end once the activity is finishing or destroyed.
        long delayForConnect = level == 0 ? 60000 : 2000;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run :" + new Date());
                if (isFinishing() || isDestroyed()) return;
                if (googleApiClient.isConnected()) {
                    clickStartGame(null);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, delayForConnect);
        // Two-minute limit: after 120 s the activity finishes with RESULT_OK unless roundActive is
        // set, in which case it checks again every 5 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) return;
                if (roundActive) {
                    handler.postDelayed(this, 5000);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, 120000);
    }

    private void showMainScreen() {
        showScreen(R.id.mainScreenRl);
    }

    /**
     * The AI plays by itself: it starts its match after sign-in, finishes after two minutes and
     * scores random points. The human twin, MultiplePlayersActivity, answers false.
     */
    boolean aiPlays() {
        return true;
    }

    void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    void showScreen(int screen) {
        // Shows the view whose id matches and hides the others with GONE, so hidden screens take
        // no layout space. currentScreenId is then read by onBackPressed and by sendMatchInfo's
        // start timer.
        for (int id : screenIds)
            if (id == screen) {
                findViewById(id).setVisibility(View.VISIBLE);
            } else {
                findViewById(id).setVisibility(View.GONE);
            }
        currentScreenId = screen;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the coin count each time the activity returns to the foreground. INVISIBLE
        // keeps the go layout's space while not connected.
        coinCountTv.setText("" + playerStore.getCoins());
        if (googleApiClient.isConnected()) {
            mainGoRl.setVisibility(RelativeLayout.VISIBLE);
        } else {
            mainGoRl.setVisibility(RelativeLayout.INVISIBLE);
        }
    }

    /**
     * roundActive is set first, so the two-minute timer and sendMatchInfo's finish check leave a
     * started match running. Exceptions are logged and swallowed.
     */
    private void beginMatch(int level) {
        try {
            roundActive = true;
            recordCoins();
            startCountdown(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The level argument is only passed on to startPlaying. With countdown 5, the ticks at 1 to 5
     * s show 04 down to 00, and the run at 6 s starts play. With shortRounds, the run at 1 s shows
     * 00 and play starts at 2 s.
     */
    private void startCountdown(int level) {
        showScreen(R.id.gameRuleRl);
        countdown = 5;
        if (shortRounds) countdown = 1;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notPlaying) return;
                if (countdown <= 0) {
                    startPlaying(level);
                } else {
                    tickCountdown();
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    void startPlaying(int level) {
        if (notPlaying) return;
        showScreen(R.id.gameContentFl);
        // Thirty one-second ticks (two with shortRounds), then finishRound on the next run, about
        // 31 s after play starts.
        countdown = 30;
        if (shortRounds) countdown = 2;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notPlaying) return;
                if (countdown <= 0) {
                    finishRound();
                } else {
                    Random r = new Random();
                    // Each tick has a one-in-three chance of adding 52 to 61 points. Over 30 ticks
                    // that averages ten hits, about 565 points.
                    if (aiPlays() && r.nextInt(3) == 0) {
                        myScore += 52 + r.nextInt(10);
                    }
                    // updateMyScore sends the running total as an unreliable 'U' message on every
                    // tick, even when it is unchanged.
                    updateMyScore(myScore);
                    tickCountdown();
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Because super is not called, the framework saves no view or fragment state for recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The final score goes out reliably as 'F' before any waiting, so the peer gets it whether or
     * not this side waits.
     */
    private void finishRound() {
        sendScore(myScore, true);
        if (opponentLeft) {
            finishWithResult();
        } else {
            showScreen(R.id.waitForOpponentFinishRl);
            // Waits up to 15 steps of 100 ms, or 1.5 s, for the peer. opponentLeft, set for
            // example by the peer's 'F', ends the wait on the next step. This loop does not check
            // notPlaying.
            countdown = 15;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (opponentLeft) countdown = 0;
                    if (countdown <= 0) {
                        finishWithResult();
                    } else {
                        countdown--;
                        handler.postDelayed(this, 100);
                    }
                }
            }, 100);
        }
    }

    /**
     * Decrements but not below zero, then shows the value through twoDigits, so 9 becomes "08".
     */
    void tickCountdown() {
        if (countdown > 0)
            --countdown;
        countdownTv.setText(twoDigits(countdown));
    }

    @Override
    protected void onStart() {
        // Connects before super.onStart; connection results arrive later through the callbacks.
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            Log.d(TAG, "Connecting client.");
            googleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "**** got onStop");
        // Leaving on stop keeps a backgrounded activity out of the match. notPlaying halts any
        // pending countdown runnables. The client is disconnected here, and onStart connects it
        // again.
        leaveRoom();
        allowScreenOff();
        notPlaying = true;
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // 10002 is handled as the waiting room's result, and 9001 matches the request code that
        // onConnectionFailed passes to resolveConnectionFailure.
        switch (requestCode) {
            case 10002:
                if (responseCode == Activity.RESULT_OK) {
                    Log.d(TAG, "Starting game (waiting room returned OK).");
                    sendMatchInfo();
                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    leaveRoom();
                } else if (responseCode == Activity.RESULT_CANCELED) {
                    leaveRoom();
                }
                break;
            case 9001:
                Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                        + responseCode + ", intent=" + intent);
                // Both flags are cleared so that a later failure can start a new resolution.
                signInRequested = false;
                resolvingConnection = false;
                if (responseCode == RESULT_OK) {
                    googleApiClient.connect();
                    showMainScreen();
                } else {
                    BaseGameUtils.showActivityResultError(this, requestCode, responseCode, R.string.unknown_error);
                }
                break;
        }
        super.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onClick(View view) {
    }

    void leaveRoom() {
        Log.d(TAG, "Leaving room.");
        allowScreenOff();
        // roomId is cleared after the leave call, so a repeated leaveRoom sends no second leave
        // but still resets the screen and stops the runnables.
        if (roomId != null) {
            Games.RealTimeMultiplayer.leave(googleApiClient, this, roomId);
            roomId = null;
        }
        showMainScreen();
        notPlaying = true;
        countdown = 0;
    }

    void handleRoom(Room room) {
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
    }

    /**
     * Only reveals the go layout; the match itself is started by onCreate's polling timer, which
     * checks isConnected.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected() called. Sign in successful!");
        Log.d(TAG, "Sign-in succeeded.");
        mainGoRl.setVisibility(RelativeLayout.VISIBLE);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Hides the go layout and reconnects at once.
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
        mainGoRl.setVisibility(RelativeLayout.INVISIBLE);
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed() called, result: " + connectionResult);
        mainGoRl.setVisibility(RelativeLayout.INVISIBLE);
        // While a resolution is under way, further failures are ignored until onActivityResult
        // clears the flag.
        if (resolvingConnection) {
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }
        // Resolution runs for the first automatic failure or after a button press. Both flags are
        // cleared, so later failures without a press only show the sign-in screen.
        if (signInRequested || autoSignIn) {
            autoSignIn = false;
            signInRequested = false;
            resolvingConnection = BaseGameUtils.resolveConnectionFailure(this,
                    googleApiClient, connectionResult, 9001, R.string.signin_other_error);
        }
        showScreen(R.id.screen_sign_in);
    }

    @Override
    public void onConnectedToRoom(Room room) {
        Log.d(TAG, "onConnectedToRoom.");
        // The send loops use myParticipantId to skip this player. roomId keeps the value from
        // onRoomCreated when it is already set.
        participants = room.getParticipants();
        myParticipantId = room.getParticipantId(Games.Players.getCurrentPlayerId(googleApiClient));
        if (roomId == null) roomId = room.getRoomId();
        Log.d(TAG, "Room ID: " + roomId);
        Log.d(TAG, "My ID " + myParticipantId);
        Log.d(TAG, "<< CONNECTED TO ROOM>>");
    }

    @Override
    public void onLeftRoom(int statusCode, String leftRoomId) {
        Log.d(TAG, "onLeftRoom, code " + statusCode);
        showMainScreen();
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        Log.d(TAG, "onDisconnectedFromRoom ");
        // Clearing roomId stops leaveRoom from calling leave again, and opponentLeft ends
        // finishRound's wait.
        roomId = null;
        opponentLeft = true;
    }

    void showGameError() {
        BaseGameUtils.showAlert(this, "game error");
        showMainScreen();
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
        // These four network statuses and any other non-OK status both show the network snackbar
        // and the main screen; only this first branch logs an error.
        if (statusCode == GamesStatusCodes.STATUS_NETWORK_ERROR_NO_DATA ||
                statusCode == GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED ||
                statusCode == GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED ||
                statusCode == GamesStatusCodes.STATUS_NETWORK_ERROR_STALE_DATA
                ) {
            Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
            showSnackbar(R.string.network_error);
            showMainScreen();
            return;
        }

        if (statusCode != GamesStatusCodes.STATUS_OK) {
            showSnackbar(R.string.network_error);
            showMainScreen();
            return;
        }
        // roomId is needed by the send calls and by leaveRoom.
        roomId = room.getRoomId();
        handleRoom(room);
    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            return;
        }
        // The participant list is refreshed first because sendMatchInfo sends only to participants
        // whose status is STATUS_JOINED.
        updateParticipants(room);
        sendMatchInfo();
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {
        Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
        if (statusCode != GamesStatusCodes.STATUS_OK) {
            Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
            showGameError();
            return;
        }
        handleRoom(room);
    }

    @Override
    public void onPeerDeclined(Room room, List<String> peers) {
        updateParticipants(room);
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> peers) {
        updateParticipants(room);
    }

    @Override
    public void onP2PDisconnected(String participant) {
    }

    @Override
    public void onP2PConnected(String participant) {
    }

    @Override
    public void onPeerJoined(Room room, List<String> peers) {
        Log.d(TAG, "onPeerJoined");
        updateParticipants(room);
    }

    @Override
    public void onPeerLeft(Room room, List<String> peers) {
        Log.d(TAG, "onPeerLeft");
        // A peer leaving ends the activity at once: roundActive is cleared, the room is left and
        // RESULT_OK is returned.
        roundActive = false;
        updateParticipants(room);
        opponentLeft = true;
        leaveRoom();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        Log.d(TAG, "onRoomAutoMatching");
        updateParticipants(room);
    }

    @Override
    public void onRoomConnecting(Room room) {
        Log.d(TAG, "onRoomConnecting");
        updateParticipants(room);
    }

    @Override
    public void onPeersConnected(Room room, List<String> peers) {
        Log.d(TAG, "onPeersConnected");
        updateParticipants(room);
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> peers) {
        updateParticipants(room);
    }

    void updateParticipants(Room room) {
        // A null room keeps the previous list.
        if (room != null) {
            participants = room.getParticipants();
        }
    }

    public void clickBackKey(View view) {
        finish();
    }

    /**
     * prepareMatch runs before createMatch, so matchInfo and the match flags are ready before room
     * callbacks or an incoming 'I' use them.
     */
    public void clickStartGame(View view) {
        showScreen(R.id.waitingRl);
        prepareMatch();
        createMatch();
    }

    public void clickBackMainScreen(View view) {
        showMainScreen();
    }

    public void clickRetryGame(View view) {
        // A loaded interstitial is shown instead of starting a match; otherwise the match starts
        // at once.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else clickStartGame(view);
    }

    void createMatch() {
        // Asks for exactly one auto-matched opponent, with level as the exclusive bit mask. The
        // room is created asynchronously and reported to onRoomCreated and onRoomConnected.
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, level);
        final RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
        rtmConfigBuilder.setMessageReceivedListener(this);
        rtmConfigBuilder.setRoomStatusUpdateListener(this);
        rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
        Games.RealTimeMultiplayer.create(googleApiClient, rtmConfigBuilder.build());
    }

    /**
     * Sends 'I' to every joined peer except ourselves, then arms two 3-second timers. Both do
     * nothing once an incoming 'I' has set roundEnded. The first starts a match at our own level
     * unless the main screen is showing. The second finishes the AI's activity when no match began.
     */
    private void sendMatchInfo() {
        try {
            for (Participant p : participants) {
                if (!p.getParticipantId().equals(myParticipantId)) {
                    if (p.getStatus() != Participant.STATUS_JOINED) continue;
                    Games.RealTimeMultiplayer.sendReliableMessage(googleApiClient, null, matchInfo,
                            roomId, p.getParticipantId());
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!roundEnded && currentScreenId != R.id.mainScreenRl) {
                        beginMatch(matchInfo[4]);
                    }
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Armed outside the try, so it runs even if sending failed. It is posted after the start
        // timer with the same delay on the main looper, so it runs second, and a match begun by
        // that timer has already set roundActive.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!roundActive && aiPlays()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, 3000);
    }

    // Match info: 'I', three tie-break rolls, level, country code, win and lose counts, short-rounds flag.
    private void prepareMatch() {
        // Rolls at indexes 1 to 3 fall in -125 to 124, which fits a signed byte. Index 4 is a
        // random level from 0 to 10, not the stored level.
        matchInfo[0] = 'I';
        matchInfo[1] = (byte) (random.nextInt(250) - 125);
        matchInfo[2] = (byte) (random.nextInt(250) - 125);
        matchInfo[3] = (byte) (random.nextInt(250) - 125);
        matchInfo[4] = (byte) (random.nextInt(11));
        String[] countries = new String[]{
                "jp",
                "tw",
                "us",
                "gb",
                "in",
                "mx",
                "br",
                "it",
                "ca",
                "kr",
                "ru",
        };
        // Every list entry has two letters, so bytes 5 and 6 always receive the country's two
        // ASCII bytes.
        String country = countries[new Random().nextInt(countries.length)];
        if (country != null && country.length() == 2) {
            byte[] ccBytes = country.getBytes();
            matchInfo[5] = ccBytes[0];
            matchInfo[6] = ccBytes[1];
        }
        // Four bytes each from FlagUtils.intToBytes; the receiver rebuilds them with
        // FlagUtils.bytesToInt, so the two helpers must keep the same byte order.
        byte[] winBytes = FlagUtils.intToBytes(statsStore.getWinGameTimes());
        byte[] loseBytes = FlagUtils.intToBytes(statsStore.getLoseGameTimes());
        matchInfo[7] = winBytes[0];
        matchInfo[8] = winBytes[1];
        matchInfo[9] = winBytes[2];
        matchInfo[10] = winBytes[3];
        matchInfo[11] = loseBytes[0];
        matchInfo[12] = loseBytes[1];
        matchInfo[13] = loseBytes[2];
        matchInfo[14] = loseBytes[3];
        // A peer that decodes this the way onRealTimeMessageReceived does will switch to short
        // rounds.
        matchInfo[15] = 1;
        yourScoreTv.setText("0");
        opponentScoreTv.setText("0");
        opponentScore = 0;
        myScore = 0;
        // Resets match state. notPlaying false lets the countdown runnables proceed, and
        // roundEnded false arms the first sendMatchInfo timer.
        notPlaying = false;
        opponentLeft = false;
        resultSent = false;
        roundEnded = false;
    }

    @Override
    public void onRealTimeMessageReceived(RealTimeMessage rtm) {
        byte[] buf = rtm.getMessageData();
        // A null message or one shorter than five bytes is dropped before buf[0] to buf[4] are
        // read.
        if (buf == null || buf.length < sendBuffer.length) {
            Log.d(TAG, "Message received with unexpected length.");
            return;
        }
        Log.d(TAG, "Message received: " + (char) buf[0] + "/" + buf[1]);
        // 'U' carries a live score. 'F' carries a final one, answered with 'E' at most once, and
        // marks the opponent as gone so finishRound stops waiting. An 'E' has no branch here and
        // is ignored.
        if (buf[0] == 'U') {
            byte[] scoreBytes = new byte[]{buf[1], buf[2], buf[3], buf[4]};
            opponentScore = FlagUtils.bytesToInt(scoreBytes);
            opponentScoreTv.setText("" + opponentScore);
        } else if (buf[0] == 'F') {
            if (!resultSent) {
                notifyOpponentFinished();
                resultSent = true;
            }
            opponentLeft = true;
            byte[] scoreBytes = new byte[]{buf[1], buf[2], buf[3], buf[4]};
            opponentScore = FlagUtils.bytesToInt(scoreBytes);
            opponentScoreTv.setText("" + opponentScore);
        } else if (buf[0] == 'I') {
            // Match info must be the full 16 bytes because indexes up to 15 are read.
            if (buf.length < matchInfo.length) {
                Log.d(TAG, "Match info received with unexpected length.");
                return;
            }
            // roundEnded cancels sendMatchInfo's own-level start, and resultSent suppresses a
            // later 'E'.
            roundEnded = true;
            resultSent = true;
            int opponentLevel = buf[4];
            try {
                byte[] ccBytes = new byte[]{buf[5], buf[6]};
                // Decoding errors here are logged, so a bad country or count does not block the
                // level choice below.
                opponentCountry = new String(ccBytes, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                byte[] winBytes = new byte[4];
                byte[] loseBytes = new byte[4];
                winBytes[0] = buf[7];
                winBytes[1] = buf[8];
                winBytes[2] = buf[9];
                winBytes[3] = buf[10];
                loseBytes[0] = buf[11];
                loseBytes[1] = buf[12];
                loseBytes[2] = buf[13];
                loseBytes[3] = buf[14];
                if (buf[15] == 1) shortRounds = true;
                else shortRounds = false;
                // The decoded counts are only logged.
                int winGameTimes = FlagUtils.bytesToInt(winBytes);
                int loseGameTimes = FlagUtils.bytesToInt(loseBytes);
                Log.d(TAG, "onRealTimeMessageReceived winGameTimes:" + winGameTimes);
                Log.d(TAG, "onRealTimeMessageReceived loseGameTimes:" + loseGameTimes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first differing roll decides whose level is played.
            if (buf[1] != matchInfo[1]) {
                if (buf[1] > matchInfo[1]) matchLevel = opponentLevel;
                else matchLevel = matchInfo[4];
            } else if (buf[2] != matchInfo[2]) {
                if (buf[2] > matchInfo[2]) matchLevel = opponentLevel;
                else matchLevel = matchInfo[4];
            } else if (buf[3] != matchInfo[3]) {
                if (buf[3] > matchInfo[3]) matchLevel = opponentLevel;
                else matchLevel = matchInfo[4];
            }
            beginMatch(matchLevel);
        }
    }

    private void notifyOpponentFinished() {
        // Only byte 0 is overwritten, so bytes 1 to 4 still hold the last score sent.
        sendBuffer[0] = 'E';
        for (Participant p : participants) {
            if (p.getParticipantId().equals(myParticipantId)) {
                continue;
            }
            if (p.getStatus() != Participant.STATUS_JOINED) continue;
            Games.RealTimeMultiplayer.sendReliableMessage(googleApiClient, null, sendBuffer,
                    roomId, p.getParticipantId());
        }
        Log.d(TAG, "telOpponentFinishApp ");
    }

    /**
     * Updates the display and sends unreliably on each call, including each tick of the play
     * timer.
     */
    public void updateMyScore(int newScore) {
        myScore = newScore;
        yourScoreTv.setText("" + newScore);
        sendScore(newScore, false);
    }

    /**
     * reliable picks 'F' with sendReliableMessage, otherwise 'U' with sendUnreliableMessage.
     * Exceptions are logged so that a failed send does not stop the play timer.
     */
    private void sendScore(int newScore, boolean reliable) {
        try {
            sendBuffer[0] = (byte) (reliable ? 'F' : 'U');
            byte[] scoreBytes = FlagUtils.intToBytes(newScore);
            sendBuffer[1] = scoreBytes[0];
            sendBuffer[2] = scoreBytes[1];
            sendBuffer[3] = scoreBytes[2];
            sendBuffer[4] = scoreBytes[3];
            for (Participant p : participants) {
                if (p.getParticipantId().equals(myParticipantId)) {
                    continue;
                }
                if (p.getStatus() != Participant.STATUS_JOINED) continue;
                if (reliable) {
                    Games.RealTimeMultiplayer.sendReliableMessage(googleApiClient, null, sendBuffer,
                            roomId, p.getParticipantId());
                } else {
                    Games.RealTimeMultiplayer.sendUnreliableMessage(googleApiClient, sendBuffer,
                            roomId, p.getParticipantId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        // On the main screen, back finishes the activity. On any other screen it leaves the room,
        // which stops the runnables, and returns to the main screen.
        switch (currentScreenId) {
            case R.id.mainScreenRl:
                notPlaying = true;
                countdown = 0;
                finish();
                break;
            default:
                notPlaying = true;
                countdown = 0;
                leaveRoom();
                showScreen(R.id.mainScreenRl);
                break;
        }
    }

    private void recordCoins() {
        int coins = 0;
        playerStore.setCoins(playerStore.getCoins() + coins);
    }

    private void showSnackbar(int message) {
        // Anchored to layoutLl and tinted with snackbar_color.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.layoutLl), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_color));
        snackbar.show();
    }

    /**
     * Negative values show as 0 and single digits are zero-padded: 7 gives "07", -2 gives "00",
     * and 120 stays "120".
     */
    String twoDigits(int n) {
        String s = String.valueOf(n < 0 ? 0 : n);
        return s.length() == 1 ? "0" + s : s;
    }
}
