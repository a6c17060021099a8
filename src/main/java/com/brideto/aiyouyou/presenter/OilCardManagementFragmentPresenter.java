/*
 * Loads the user's oil card list with the app token on an io thread. It then updates the bound
 * fragment's list or its empty state on the main thread.
 */
package com.brideto.aiyouyou.presenter;

import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.api.ApiServices;
import com.brideto.aiyouyou.view.fragment.OilCardManagementFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.raldator.baseframework.base.BasePresenter;

public class OilCardManagementFragmentPresenter extends BasePresenter<OilCardManagementFragment> {

    public void fillOilCardData() {
        ApiServices.getNormalService().getOilCardData(MyApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(oilCardListPojo -> {
                    // Non-null data first hides the empty state, then passes the whole response,
                    // not just its data field, to the adapter. Null data shows the empty state.
                    // Errors are only printed, and the view stays as it was.
                    if (oilCardListPojo.data != null) {
                        getView().showNothing(false);
                        getView().setRecyclerAdapter(oilCardListPojo);
                    } else
                        getView().showNothing(true);
                }, Throwable::printStackTrace);
    }
}
