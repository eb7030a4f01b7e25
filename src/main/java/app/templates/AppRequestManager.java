/*
 * Glide RequestManager subclass that makes the builders it creates, and the options it stores, use
 * this app's subtypes. The as method creates the AppRequestBuilder that the other overrides cast
 * to, and setRequestOptions converts other option objects before storing them.
 */
package app.templates;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle,
                                   RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder as(Class resourceClass) {
        // The casts in asDrawable, asBitmap and load succeed only if the superclass creates its builders
        // through this method.
        return new AppRequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder asDrawable() {
        return (AppRequestBuilder) super.asDrawable();
    }

    @Override
    public AppRequestBuilder load(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public AppRequestBuilder load(String string) {
        return (AppRequestBuilder) super.load(string);
    }

    @Override
    public AppRequestBuilder asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public AppRequestBuilder load(Integer resourceId) {
        return (AppRequestBuilder) super.load(resourceId);
    }

    /**
     * A plain RequestOptions carrying, for example, a placeholder and a size is copied into a new
     * AppRequestOptions through apply, so the stored options are of this type on both branches.
     */
    @Override
    public void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }
}
