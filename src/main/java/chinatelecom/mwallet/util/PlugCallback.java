package chinatelecom.mwallet.util;

/**
 * Forwards each service callback to the plug's current listener. The listener is read on every
 * call, so setListener applies to later callbacks, and results are dropped while it is null.
 */
class PlugCallback extends com.d.a.a.a.b_2 {

    final UnionPlug plug;

    PlugCallback(UnionPlug plug) {
        this.plug = plug;
    }

    @Override
    public void a(String aid, String version, int resultCode) {
        if (plug.listener != null) {
            plug.listener.onAppletStatus(aid, version, resultCode);
        }
    }

    @Override
    public void a(String aid, String version, String result) {
        if (plug.listener != null) {
            plug.listener.onAppletResult(aid, version, result);
        }
    }

    @Override
    public void b(String aid, String version, String result) {
        // b is the delete result, which the listeners take in onAppletSuccess.
        if (plug.listener != null) {
            plug.listener.onAppletSuccess(aid, version, result);
        }
    }

    @Override
    public void c(String aid, String version, String result) {
        // c is the apply result, which the listeners take in onAppletError.
        if (plug.listener != null) {
            plug.listener.onAppletError(aid, version, result);
        }
    }

}
