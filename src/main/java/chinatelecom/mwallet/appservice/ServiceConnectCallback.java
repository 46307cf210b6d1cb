/*
 * When the secure element service connects, wakes every thread waiting on the owning
 * SeOprService's connectLock.
 */
package chinatelecom.mwallet.appservice;

import org.simalliance.openmobileapi.SEService;

class ServiceConnectCallback implements SEService.CallBack {

	final SeOprService service;

	public ServiceConnectCallback(SeOprService service) {
		this.service = service;
	}

	@Override
	public void serviceConnected(SEService arg0) {        
		synchronized (service.connectLock) {
			service.connectLock.notifyAll();
		}        
	}
}
