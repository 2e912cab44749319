/*
 * Shows one pager page of stock performance rows and reports to the host, through onSub with its
 * page position, when the page becomes visible. The host context must implement
 * OnPageChangedListener. onSub is called from setUserVisibleHint once the view exists, or from
 * onResume while the page is visible. The host hands rows back through sendDatas. Tapping a row
 * opens the stock detail screen with the whole list and the tapped index.
 */
package com.fenbenex.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbenex.live.R;
import com.fenbenex.live.activity.StockDetailActivity;
import com.fenbenex.live.adapter.StageCountAdapter;
import com.fenvoria.sc.model.pb.SgResponserProto;

import java.util.ArrayList;
import java.util.List;

public class ThreeDayCountFragment extends BaseFragment {
    /**
     * Page position read from the arguments and passed back through onSub.
     */
    private int position;
    private RecyclerView mRecyclerView;
    private StageCountAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private OnPageChangedListener mListener;

    private List<SgResponserProto.StockPerformanceResponser> mList;

    private boolean isCreated;// 页面是否初始化完毕
    private boolean isVisible;// 用户是否可见

    public ThreeDayCountFragment() { }

    public static ThreeDayCountFragment newInstance(int position) {
        ThreeDayCountFragment fragment = new ThreeDayCountFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPageChangedListener) {
            mListener = (OnPageChangedListener) context;
        } else {
            // Fails at attach time when the host lacks the interface, so mListener is never null
            // afterwards.
            throw new RuntimeException(context.toString() + " must implement OnPageChangedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_threeday_count, container, false);
    }

    /**
     * mAdapter is created in onViewCreated, so this must not be called before the view exists.
     */
    public void sendDatas(List<SgResponserProto.StockPerformanceResponser> list){
        mList = list;
        mAdapter.setmList(list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreated = true;
        mRecyclerView = view.findViewById(R.id.recycler);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new StageCountAdapter(getContext());
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new StageCountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<SgResponserProto.StockPerformanceResponser> list, int position) {
                Intent intent = new Intent(getActivity(), StockDetailActivity.class);
                List<String> datas = new ArrayList<>();
                for (SgResponserProto.StockPerformanceResponser stock : list){
                    datas.add(stock.getMarketType() + stock.getStockCode() + ",0," + stock.getStockName());
                }
                intent.putStringArrayListExtra("data", (ArrayList<String>) datas);
                intent.putExtra("currentIndex", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the visibility hint arrived before the view was created, while
        // isCreated was still false.
        if (isVisible) {
            mListener.onSub(position);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // Both flags are needed because the hint can arrive before onViewCreated; onResume handles
        // that case.
        if (isVisible && isCreated){
            mListener.onSub(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRecyclerView.clearOnScrollListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a later visibility hint does not call onSub for a page whose view is gone.
        isCreated = false;
    }

    public interface OnPageChangedListener{
        void onSub(int position);
    }
}
