/*
 * Shows a vertical list of coaches from a List of CoachDataBean and opens a coach detail screen
 * when a row reports an action. The list arrives through the arguments Bundle and is captured in
 * setArguments. onInit hands it to the adapter when it builds the RecyclerView. setData replaces
 * the list later, but it reaches the adapter only once onInit has created one.
 */
package com.meldetec.app.ui.place;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.core.widget.DividerItemDecoration;
import com.meldetec.app.R;
import com.meldetec.app.base.ui.BaseFragment2;
import com.meldetec.app.bean.CoachDataBean;
import com.meldetec.app.ui.adapter.CoachDetailApater;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class CoachListFragment extends BaseFragment2 {

    private RecyclerView recyclerView;
    private List<CoachDataBean> data;

    private CoachDetailApater adapter;

    /**
     * The list is stored as a Serializable, so the caller must pass a List implementation that is
     * Serializable, such as ArrayList; otherwise the cast throws ClassCastException.
     */
    public static CoachListFragment newInstance(List<CoachDataBean> data) {
        CoachListFragment fragment = new CoachListFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", (Serializable) data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reading the list here makes it available as soon as newInstance returns, before onInit
        // builds the adapter from it.
        if (args.containsKey("data"))
            this.data = (List<CoachDataBean>) args.getSerializable("data");
    }

    @Override
    protected void onInit() {
        setContentLayout(R.layout.fragment_recyclerview);
        super.onInit();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        adapter = new CoachDetailApater(data);
        adapter.setListener(new CoachDetailApater.OnCoachActionListener() {
            @Override
            public void onCoachAction(String coachId) {
                Intent intent = new Intent(getActivity(), ActivityCoachDetail.class);
                intent.putExtra("coachId", coachId);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Before onInit the adapter is null, so the list is only stored and later passed to the
     * adapter constructor; after that the adapter is refreshed directly.
     */
    public void setData(List<CoachDataBean> data){
        this.data = data;
        if(adapter != null)
            this.adapter.setNewData(data);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the support Fragment's private child fragment manager through reflection, so a
        // later reattach of this fragment does not keep using the old one; if the field cannot be
        // found or set, the app fails with a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }
}
