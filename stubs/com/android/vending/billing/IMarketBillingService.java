/*
 * Stand-in for the Market app's in-app billing interface (com.android.vending), which is not
 * available to this build. A binder from elsewhere is answered unpaid: the request is checked and
 * given a RESPONSE_CODE and a REQUEST_ID, and no purchase ever follows. Only a test's own Stub
 * subclass, bound by the test, answers otherwise.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {

    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements IMarketBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IMarketBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMarketBillingService) {
                return (IMarketBillingService) local;
            }
            // A binder from another process gets this local object, which answers in place with
            // RESPONSE_CODE and a counting REQUEST_ID; the AIDL-generated Stub instead returns a
            // proxy that sends the request through the binder.
            return new Unpaid(binder);
        }

        private static final class Unpaid implements IMarketBillingService {
            private static final int RESULT_OK = 0;
            private static final int RESULT_DEVELOPER_ERROR = 5;
            private static long nextRequestId = 1;
            private final IBinder binder;

            Unpaid(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public Bundle sendBillingRequest(Bundle request) {
                boolean valid = request.getInt("API_VERSION") == 1 && request.getString("PACKAGE_NAME") != null
                        && request.getString("BILLING_REQUEST") != null;
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", valid ? RESULT_OK : RESULT_DEVELOPER_ERROR);
                synchronized (Unpaid.class) {
                    answer.putLong("REQUEST_ID", nextRequestId++);
                }
                return answer;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
