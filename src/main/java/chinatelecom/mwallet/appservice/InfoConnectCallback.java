/*
 * Wakes every thread waiting on SeServiceHandler.lock once the secure element service reports it
 * is connected.
 */
package chinatelecom.mwallet.appservice;

import org.simalliance.openmobileapi.SEService;

class InfoConnectCallback implements SEService.CallBack {
    @Override
    public void serviceConnected(SEService service) {
        synchronized (SeServiceHandler.lock) {
            SeServiceHandler.lock.notifyAll();
        }
    }

}
