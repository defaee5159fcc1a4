/*
 * Shows the local albums in a grid that the user can refresh, search, open or delete from.
 * initView must run first: it inflates the binding and fetches the view model that initData then
 * uses. initData creates the shared list beanArrayList, registers with EventBus, builds the
 * adapter and LiveData observer, and starts the first load. Every load goes through
 * syncLocalLibrary, which turns the spinner on and asks the view model for albums; the observer
 * copies the result into beanArrayList in place and turns the spinner off. The EventBus strings
 * "reloadAdapter" and "updateAlbumList" rebuild the adapter or start a new load.
 */
package com.selmetra.pdiq.main.albums;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseFragment;
import com.selmetra.pdiq.customerView.SearchView;
import com.selmetra.pdiq.databinding.LayoutFragment1Binding;
import com.selmetra.pdiq.main.albums.albuminfo.AlbumsInfoActivity;
import com.selmetra.pdiq.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private LayoutFragment1Binding dataBinding;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rv_my_music;
    /**
     * Single list instance shared by the adapter, the search view and the observer; it is always
     * cleared and refilled in place rather than replaced, so every holder keeps seeing the current
     * contents.
     */
    private List<AlbumBean> beanArrayList;
    private MyAlbumAdapter albumAdapter;
    private AlbumsFragmentViewModel viewModel;
    private SearchView searchView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.layout_fragment1, container, false);
        viewModel = ViewModelProviders.of(this).get(AlbumsFragmentViewModel.class);
        refreshLayout = dataBinding.srlMyMusic;
        searchView = dataBinding.svF1;
        rv_my_music = dataBinding.rvMyMusic;
        return dataBinding.getRoot();
    }

    @Override
    protected void initData() {
        super.initData();
        beanArrayList = new ArrayList<>();
        setListener();
        // Paired with the unregister in onDestroy; EventBus rejects a second registration of the
        // same subscriber, so initData must run only once per instance.
        EventBus.getDefault().register(this);
        // The adapter must exist before syncLocalLibrary and setSearchListener run, because both
        // the observer and the search callback call albumAdapter.
        initRecyclerView();
        syncLocalLibrary();
        setSearchListener();
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
    }

    private void setSearchListener() {
        // The search view is given the backing list and hands back a list that replaces its
        // contents in place before the grid is redrawn.
        searchView.setSearchAlbumListener(beanArrayList, list -> {
            beanArrayList.clear();
            beanArrayList.addAll(list);
            albumAdapter.notifyDataSetChanged();
        });
    }

    private void syncLocalLibrary() {
        // The spinner is switched off only by the LiveData observer, so it stays on until the view
        // model publishes a non-null list.
        dataBinding.srlMyMusic.setRefreshing(true);
        viewModel.getLocalAlbumsList();
    }

    /**
     * Both subscribers receive every String posted on the default EventBus and act only on their
     * exact keyword; any other string is ignored.
     */
    @Subscribe
    public void reLoadAdapter(String result) {
        if (result.equals("reloadAdapter")) {
            initRecyclerView();
        }
    }

    @Subscribe
    public void updateAlbumList(String result) {
        if (result.equals("updateAlbumList")) {
            syncLocalLibrary();
        }
    }

    private void initRecyclerView() {
        RecyclerViewUtil.setRecyclerViewGridManager(rv_my_music, getActivity());

        albumAdapter = new MyAlbumAdapter(beanArrayList, (view, albumBean) -> {
            // Locks the class object, the same lock the LiveData observer takes, so handling a
            // click never interleaves with the list being refilled.
            synchronized (AlbumsFragment.class) {
                // The clicked view decides the action: the whole row opens the album detail, the
                // more icon opens the delete sheet, and any other id does nothing.
                switch (view.getId()) {
                    case R.id.rl_album_item:
                        toAlbumInfoActivity(albumBean);
                        break;
                    case R.id.iv_album_more:
                        showDeleteDialog(albumBean);
                        break;
                }
            }
        });
        dataBinding.rvMyMusic.setAdapter(albumAdapter);

        // The observer is tied to the fragment's lifecycle; a null list is skipped entirely,
        // leaving the old contents and the spinner as they were.
        viewModel.getListMutableLiveData().observe(this, list -> {
            if (list != null) {
                synchronized (AlbumsFragment.class) {
                    beanArrayList.clear();
                    beanArrayList.addAll(list);
                    setSearchListener();
                    albumAdapter.notifyDataSetChanged();
                    dataBinding.srlMyMusic.setRefreshing(false);
                }
            }
        });
    }

    private void showDeleteDialog(AlbumBean albumBean) {
        // Bottom sheet: gravity and full width are applied to the dialog window after show().
        // Deleting only hands the album to the view model; the grid changes when the view model
        // next publishes a list.
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.dialog_delete_album);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.tv_delete_album).setOnClickListener(view -> {
            viewModel.deleteAlbumBean(albumBean);
            dialog.dismiss();
        });
    }

    @Override
    public void onRefresh() {
        syncLocalLibrary();
    }

    private void toAlbumInfoActivity(AlbumBean albumBean) {
        Intent intent = new Intent(getContext(), AlbumsInfoActivity.class);
        Bundle bundle = new Bundle();
        // The album travels by id under the key albumId, which AlbumsInfoActivity reads with -1 as
        // its missing-value default.
        bundle.putLong("albumId", albumBean.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
