package app.templates;

import android.content.Context;

import com.bumptech.glide.m_2;
import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.q_2;

import request.RequestOptions;

public class AppRequestManager extends m_2 {
    public AppRequestManager(com.bumptech.glide.c_2 glide, l_2 lifecycle,
                                   q_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder b(Class resourceClass) {
        // The casts in k, r, s, d and q succeed only if the superclass creates its builders
        // through this method.
        return new AppRequestBuilder(a, this, resourceClass, b);
    }

    @Override
    public AppRequestBuilder k() {
        return (AppRequestBuilder) super.k();
    }

    @Override
    public AppRequestBuilder r(Object model) {
        return (AppRequestBuilder) super.r(model);
    }

    @Override
    public AppRequestBuilder s(String string) {
        return (AppRequestBuilder) super.s(string);
    }

    @Override
    public AppRequestBuilder d() {
        return (AppRequestBuilder) super.d();
    }

    @Override
    public AppRequestBuilder q(Integer resourceId) {
        return (AppRequestBuilder) super.q(resourceId);
    }

    @Override
    public void x(RequestOptions requestOptions) {
        // Options of any other class are wrapped in a new AppRequestOptions first, so the
        // superclass only receives AppRequestOptions from this method.
        if (requestOptions instanceof AppRequestOptions) {
            super.x(requestOptions);
        } else {
            super.x(new AppRequestOptions().a(requestOptions));
        }
    }
}
