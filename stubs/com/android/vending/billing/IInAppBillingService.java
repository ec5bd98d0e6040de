// Stand-in for the Play Store's in-app billing service interface (v3), whose service is not
// rebuilt here. Only the calls GetMoreGemsActivity makes; the binder is used in-process, so
// nothing is marshalled.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
        throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
        String developerPayload) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken)
        throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        /**
         * A binder from another process gives null here, unlike the AIDL-generated Stub, which
         * wraps it in a proxy.
         */
        public static IInAppBillingService asInterface(IBinder service) {
            return service instanceof IInAppBillingService ? (IInAppBillingService) service : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
