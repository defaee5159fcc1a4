/*
 * Shows the user's playlists with controls to create a playlist, enter a selection mode to delete
 * checked playlists, select all, and open the download screen. State lives in an activity-scoped
 * PlaylistFragmentViewModel. The fragment observes its LiveData list and copies each posted list
 * into the adapter's backing list, while the view model's observable fields drive the layout
 * through data binding. initData sets up the list, observer and listeners before asking the view
 * model to load, and the data is reloaded each time the fragment is shown again.
 */
package com.selmetra.pdiq.main.playlists;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseFragment;
import com.selmetra.pdiq.customerView.ConfirmDialog;
import com.selmetra.pdiq.customerView.EditTextDialog;
import com.selmetra.pdiq.databinding.LayoutFragment5Binding;
import com.selmetra.pdiq.download.DownloadActivity;
import com.selmetra.pdiq.main.playlists.info.PlaylistInfoActivity;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends BaseFragment implements View.OnClickListener {

    private LayoutFragment5Binding dataBinding;
    private RecyclerView rv_playlist;
    /**
     * Backing list given to the adapter once. It is refilled in place rather than replaced, so the
     * adapter keeps the same reference.
     */
    private List<PlaylistBean> beanArrayList;
    private PlaylistAdapter adapter;
    private PlaylistFragmentViewModel viewModel;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding= DataBindingUtil.inflate(inflater, R.layout.layout_fragment5, container, false);
        // Scoped to the activity under the key 'fragment5'. Every request for that key within the
        // activity gets this same instance.
        viewModel= ViewModelProviders.of(getActivity()).get("fragment5",PlaylistFragmentViewModel.class);
        dataBinding.setViewmodel(viewModel);
        rv_playlist=dataBinding.rvPlaylist;
        return dataBinding.getRoot();
    }

    @Override
    protected void initData() {
        super.initData();
        beanArrayList=new ArrayList<>();
        // The adapter must exist before observe runs, because the observer calls
        // notifyDataSetChanged on it.
        initRecyclerViewList();
        observe();
        setListener();
        // The load starts last, once the adapter, observer and listeners are in place.
        initUiNum();
    }


    private void observe(){
        viewModel.getListMutableLiveData().observe(this,beanList->{
            // A null list is ignored, so the current rows stay on screen.
            if (beanList!=null){
                beanArrayList.clear();
                beanArrayList.addAll(beanList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initUiNum(){
        viewModel.getPlaylistInfo();
    }

    private void setListener(){
        dataBinding.tvNewPlaylist.setOnClickListener(this);
        dataBinding.tvDeletePlaylist.setOnClickListener(this);
        dataBinding.rlPlaylistEdit.setOnClickListener(this);
        dataBinding.rlPlaylistDownload.setOnClickListener(this);
        dataBinding.cbChooseAll.setOnClickListener(this);
    }

    private void initRecyclerViewList() {
        RecyclerViewUtil.setRecyclerViewVertical(rv_playlist);
        adapter=new PlaylistAdapter(beanArrayList,viewModel, (view, bean) ->{
            // In checking mode a tap toggles the row's selection; otherwise it opens the playlist
            // details.
            if (viewModel.isChecking.get()) {
                viewModel.onPlaylistItemClick(bean);
            } else {
                toPlaylistInfoActivity(bean.getId());
            }
        });

        rv_playlist.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_new_playlist:
                showNewPlaylistDialog();
                break;
            case R.id.cb_choose_all:
                // Passes the checkbox's new state, so one tap selects every playlist and the next
                // clears them all.
                viewModel.selectAll(dataBinding.cbChooseAll.isChecked());
                break;
            case R.id.tv_delete_playlist:
                // This button toggles checking mode on and off; turning it off also clears every
                // selection.
                viewModel.editPlaylist();
                break;
            case R.id.rl_playlist_edit:
                // The confirm dialog only appears when at least one playlist is checked.
                if (viewModel.hasCheckedItem()){
                    showConfirmDialog();
                }
                break;
            case R.id.rl_playlist_download:
                Intent intent2=new Intent(MyApplication.getContext(),DownloadActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }

    }

    private void showConfirmDialog() {
        ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(getActivity());
        dialog.setConfirmTxt(getResources().getString(R.string.ok))
                .setCancelTxt(getResources().getString(R.string.cancel))
                .setContentTxt(getResources().getString(R.string.delete_toast))
                .setConfirmListener((confirmDialog) -> {
                    // Deletes every checked playlist on a pool thread, then reloads the list and
                    // leaves checking mode.
                    viewModel.deletePlaylist();
                })
                .setCancelListener((cancelDialog) -> {
                    cancelDialog.dismiss();
                }).build().show();
    }

    private void showNewPlaylistDialog() {
        EditTextDialog.Builder dialog=new EditTextDialog.Builder(getContext());
        dialog.setConfirmListener((editTextDialog, name) -> {
            // An empty name does nothing and keeps the dialog open. A duplicate name shows a toast
            // and also keeps it open.
            if (name != null && !name.isEmpty()){
                // The duplicate check uses the names in the currently loaded list, not a new
                // database query.
                if (viewModel.hasSameName(name)){
                    ToastUtil.showToast(getString(R.string.existed_playlist_name));
                } else {
                    viewModel.addNewPlaylist(name);
                    editTextDialog.dismiss();
                }
            }
        }).build().show();
    }

    private void toPlaylistInfoActivity(Long id){
        Intent intent=new Intent(MyApplication.getContext(), PlaylistInfoActivity.class);
        Bundle bundle=new Bundle();
        // The extra is keyed 'position' but carries the playlist's database id.
        bundle.putLong("position",id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible reloads the counts and list, but only once the adapter exists. Becoming
        // hidden leaves checking mode, so the fragment comes back in normal mode.
        if (!hidden&&adapter!=null){
            initUiNum();
        }else if (hidden){
            viewModel.setChecking(false);
        }
    }
}
