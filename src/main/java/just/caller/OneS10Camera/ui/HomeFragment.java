/*
 * Home screen with two tap areas: one asks MainActivity to handle "CAMERA", the other "EDIT".
 * onCreateView inflates the layout against container without attaching it. onViewCreated binds
 * both areas to onClick, which casts the host to MainActivity, so any other host makes the cast
 * throw.
 */
package just.caller.OneS10Camera.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.DensityUtil;
import just.caller.OneS10Camera.R;

public class HomeFragment extends Fragment  {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics metrics = DensityUtil.getInstance().getDisplayMetrics(getActivity());
        int dimen = Math.min(metrics.widthPixels,metrics.heightPixels);
        view.findViewById(R.id.areaAllframes).setOnClickListener(this::onClick);
        view.findViewById(R.id.areaEdit).setOnClickListener(this::onClick);
    }

    void onClick(View v) {
        // Ids other than the two areas fall through the switch without effect.
        switch (v.getId()) {
            case R.id.areaAllframes: {
                ((MainActivity)getActivity()).handleAction("CAMERA");
                break;
            }
            case R.id.areaEdit: {
                ((MainActivity)getActivity()).handleAction("EDIT");
                break;
            }
        }
    }
}
