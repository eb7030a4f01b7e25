package rationale;

import android.content.Context;

import com.lb.library.dialog.CommenMaterialDialog;

/**
 * Rationale shown as a CommenMaterialDialog built from the given params in the given context.
 */
public class MaterialRationaleHandler implements RationaleHandler {
    /**
     * RationaleHandler declares no methods, so this class only carries the context and params it
     * was given.
     */
    private final Context mContext;
    private final CommenMaterialDialog.MaterialParams mParams;

    public MaterialRationaleHandler(Context context, CommenMaterialDialog.MaterialParams params) {
        this.mContext = context;
        this.mParams = params;
    }
}
