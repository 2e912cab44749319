/*
 * Loads the news tab menu from the config/menu endpoint and shows the entries whose area is 1,
 * sorted, as pages of a ViewPager bound to a sliding tab strip. The server list is first compared
 * with a copy saved in the "settings" preferences, and the saved copy is used only when the two
 * match. The menu image opens TabActivity with the full list as JSON. A result with codes 100/101
 * replaces mList, rebuilds the pages and saves the list again. mList is shared by the request
 * callback, the click handler and onActivityResult, and mPagerAdapter exists only after the menu
 * request has succeeded.
 */
package com.fenbenex.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbenex.live.LiveApplication;
import com.fenbenex.live.R;
import com.fenbenex.live.activity.TabActivity;
import com.fenbenex.live.adapter.NewsPagerAdapter;
import com.fenbenex.live.bean.BaseBean;
import com.fenbenex.live.bean.Menu;
import com.fenbenex.live.net.sstar.SStarRequestBuilder;
import com.fenbenex.live.net.sstar.SStarRequestListener;
import com.fenbenex.live.utils.StatusUtil;
import com.fenbenex.live.utils.UrlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private ViewPager mPager;
    private SlidingTabLayout mTab;
    private NewsPagerAdapter mPagerAdapter;
    private ImageView mImgMenu;
    private List<Menu> mList;

    public NewsFragment() {
    }

    /**
     * 创建实例
     */
    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // The hardware layer is set on the host activity's decor view, so the paint from
        // StatusUtil.getMatrix(1) affects the whole window, not just this fragment.
        if (LiveApplication.getInstance().configInfo.gray_style) {
            getActivity().getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, StatusUtil.getMatrix(1));
        }

        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTab = (SlidingTabLayout) view.findViewById(R.id.tab);
        mImgMenu = (ImageView) view.findViewById(R.id.img_menu);
        // The views must be looked up before the request starts, because onSuccess uses mPager,
        // mTab and mImgMenu directly.
        getMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the startActivityForResult call in the menu click handler; any
        // other result code leaves the tabs untouched.
        if (requestCode == 100 && resultCode == 101) {
            int index = data.getIntExtra("tab_index", -1);
            String str = data.getStringExtra("tab_result");
            int position = index;
            // A tab_index of -1 means TabActivity picked no tab, so the page that was showing
            // stays selected. For example, -1 while on page 2 keeps position 2 and skips
            // setCurrentTab below.
            if (index == -1) {
                position = mPager.getCurrentItem();
            }
            // The returned JSON holds the full list, hidden entries included, so it replaces mList
            // whole and is filtered again by getShowList.
            mList = new Gson().fromJson(str, new TypeToken<List<Menu>>() {
            }.getType());
            mPagerAdapter.setList(getShowList(mList));
            mPager.setCurrentItem(position);
            if (index != -1) {
                mTab.setCurrentTab(position);
            }
            // The tab strip rebuilds its titles from the pager adapter, so this has to run after
            // setList.
            mTab.notifyDataSetChanged();
            // The edited list is persisted so that getFinalList can prefer it over the server list
            // on the next load.
            setLocalMenu(mList);
        }
    }

    public void setPage(int position) {
        mPager.setCurrentItem(position);
    }

    /**
     * The response is parsed as BaseBean<List<Menu>> and handed to the listener below; the request
     * carries mTag.
     */
    private void getMenu() {
        new SStarRequestBuilder<List<Menu>>()
                .url(UrlHelper.getNewApiUrl("config/menu"))
                .tag(mTag)
                .type(new TypeToken<BaseBean<List<Menu>>>() {
                }.getType())
                .addParamsSource()
                .addParamsIP()
                .setListener(listener)
                .build()
                .execute();
    }

    private SStarRequestListener<List<Menu>> listener = new SStarRequestListener<List<Menu>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onSuccess(BaseBean<List<Menu>> baseBean) {
            // getLocalMenu returns null when nothing is saved, and in that case the server list is
            // used as is.
            mList = getFinalList(baseBean.getData(), getLocalMenu());
            // The child fragment manager is used because the pages are fragments nested inside
            // this one.
            mPagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), getShowList(mList));
            mPager.setAdapter(mPagerAdapter);
            mTab.setViewPager(mPager);
            // The click handler is attached only here, so the menu image does nothing until the
            // menu request has succeeded.
            mImgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TabActivity.class);
                    // Sends the count of entries whose is_modify is false, computed by
                    // getValidPosition.
                    intent.putExtra("valid_position", getValidPosition(mList));
                    intent.putExtra("list", new Gson().toJson(mList));
                    startActivityForResult(intent, 100);
                }
            });
        }

        @Override
        public void onFailure(Integer errorCode, String message, VolleyError error) {

        }
    };

    /**
     * Returns null when no list has been saved or the saved string is empty.
     */
    private List<Menu> getLocalMenu() {
        SharedPreferences sp = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        String str = sp.getString("new_tab_str", null);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return new Gson().fromJson(str, new TypeToken<List<Menu>>() {
        }.getType());
    }

    private void setLocalMenu(List<Menu> list) {
        SharedPreferences sp = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("new_tab_str", new Gson().toJson(list));
        editor.apply();
    }

    /**
     * Builds one signature string per list by concatenating each entry's fields. sort is appended
     * only for entries whose is_modify is false, so moving an editable tab does not change the
     * signature. If the signatures match, the saved list wins and keeps the user's order. Any
     * other change, such as an added, removed or renamed entry, returns the server list. Example:
     * the two lists differ only in the sort of an editable tab, so local is returned.
     */
    private List<Menu> getFinalList(List<Menu> type, List<Menu> local) {
        String strType = "";
        String strLocal = "";
        if (local == null) {
            return type;
        } else {
            for (int i = 0; i < type.size(); i++) {
                Menu menu = type.get(i);
                strType += menu.id + menu.name + menu.type + menu.category + menu.alias + menu.is_modify + menu.carousel_adv + menu.banner + menu.second_banner;
                if (!menu.is_modify) {
                    strType += menu.sort;
                }
            }

            for (int i = 0; i < local.size(); i++) {
                Menu menu = local.get(i);
                strLocal += menu.id + menu.name + menu.type + menu.category + menu.alias + menu.is_modify + menu.carousel_adv + menu.banner + menu.second_banner;

                if (!menu.is_modify) {
                    strLocal += menu.sort;
                }
            }
            if (TextUtils.equals(strType, strLocal)) {
                return local;
            } else {
                return type;
            }
        }
    }

    /**
     * Keeps only entries with area 1 and sorts them by Menu's own ordering; an empty input gives
     * an empty list.
     */
    private List<Menu> getShowList(List<Menu> list) {
        List<Menu> showList = new ArrayList<>();
        for (Menu menu : list) {
            if (menu.area == 1) {
                showList.add(menu);
            }
        }
        Collections.sort(showList);
        return showList;
    }

    /**
     * Counts the entries with is_modify false anywhere in the list. For example, [fixed, fixed,
     * editable] gives 2.
     */
    private int getValidPosition(List<Menu> list) {
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).is_modify) {
                position++;
            }
        }
        return position;
    }
}
