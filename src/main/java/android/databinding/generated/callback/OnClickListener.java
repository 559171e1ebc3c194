/*
 * Connects a view's click to its binding by wrapping a Listener and a fixed source id, so one
 * binding can tell apart several clickable expressions.
 */
package android.databinding.generated.callback;

/**
 * The click listener the bindings create for each click expression. It reports the click, with the
 * id of the expression it was built for, to the binding that owns it.
 */
public final class OnClickListener implements android.view.View.OnClickListener {

    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // Every click forwards the clicked view together with the id fixed at construction, so the
        // binding's switch on sourceId picks the expression to run.
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    /**
     * Implemented by a binding, which dispatches on the source id.
     */
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
