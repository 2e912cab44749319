/*
 * Draws one pager page for a live room: a card sized to part of the screen width showing the
 * host's name, a live or offline status image and a circular head picture. The page index comes
 * from the arguments, and the room itself is read from the parent AskStockFragment, so this
 * fragment works only as a child of that fragment. If no room exists at that index the views keep
 * their layout defaults.
 */
package com.fenbenex.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.fenbenex.live.R;
import com.fenbenex.live.bean.AskStockCastRoom;
import com.fenbenex.live.utils.DensityUtil;
import com.fenbenex.live.utils.PicassoHelper;
import com.fenbenex.live.utils.picasso.CircleTransform;

public class AskStockTeacherFragment extends Fragment {

    private static final String POSITION = "position";

    private int position;

    private ImageView mImg;

    private ImageView mImgHead;

    private TextView mTxtName;

    private ImageView mImgStatus;

    /**
     * The index is stored in the arguments and read back in onCreate, so it survives recreation.
     */
    public static AskStockTeacherFragment newInstance(int position) {
        AskStockTeacherFragment fragment = new AskStockTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ask_stock_teacher, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FrameLayout parent = (FrameLayout)view.findViewById(R.id.multi_parent);
        int width = DensityUtil.getWidthInPx(getActivity());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parent.getLayoutParams();
        // Multiplying before dividing keeps integer precision; e.g. a 1080 px wide screen gives
        // 900 px.
        params.width = (width * 5) / 6;
        parent.setLayoutParams(params);

        mImg = (ImageView) view.findViewById(R.id.img);
        mImgHead = (ImageView) view.findViewById(R.id.img_head);
        mImgStatus = (ImageView) view.findViewById(R.id.img_status);
        mTxtName = (TextView) view.findViewById(R.id.text_name);

        // The cast requires the parent to be AskStockFragment; the room is looked up by position
        // in its current mList.
        AskStockCastRoom room = ((AskStockFragment)
                getParentFragment()).getAskItem(position);

        if (room == null) {
            return;
        }
        // The status icon and the large image switch together on the live flag.
        if (room.is_live()) {
            mImgStatus.setImageResource(R.drawable.icon_living_white);
            mImg.setImageResource(R.drawable.img_ask_stock_teacher_on);
        } else {
            mImgStatus.setImageResource(R.drawable.icon_not_living_white);
            mImg.setImageResource(R.drawable.img_ask_stock_teacher_off);
        }
        mTxtName.setText(room.getNick_name());
        // Loads the head URL after PicassoHelper.parseUrl, scaled to fill the view and cropped to
        // a circle, with the default circle image while loading and on failure; the activity tag
        // lets Picasso pause or cancel these requests per activity.
        Picasso.with(getActivity())
                .load(PicassoHelper.parseUrl(room.getHead_img()))
                .fit()
                .centerCrop()
                .error(R.drawable.icon_default_head_circle)
                .placeholder(R.drawable.icon_default_head_circle)
                .transform(new CircleTransform())
                .tag(getActivity())
                .into(mImgHead);
    }


}
