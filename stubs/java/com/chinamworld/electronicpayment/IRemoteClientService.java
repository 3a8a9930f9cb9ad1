package com.chinamworld.electronicpayment;

import android.os.IBinder;

/**
 * Stand-in for the Bank of China app's payment service interface (billing). That app is not
 * here, so a binder only yields a service that lives in this process.
 */
public interface IRemoteClientService {
	class Stub {
		public static IRemoteClientService asInterface(IBinder service) {
			if (service == null) {
				return null;
			}
			Object local = service.queryLocalInterface(IRemoteClientService.class.getName());
			return local instanceof IRemoteClientService ? (IRemoteClientService) local : null;
		}
	}
}
