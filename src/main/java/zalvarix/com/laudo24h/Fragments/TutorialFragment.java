/*
 * Shows one tutorial page made of an image, a title and a description. newInstance stores the
 * three values in the arguments bundle, onAttach reads them back into fields, and onCreateView
 * puts them into the views.
 */
package zalvarix.com.laudo24h.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalvarix.com.laudo24h.R;

public class TutorialFragment extends Fragment {

    private ImageView imgTutorial;
    private TextView tvTutorialTitle, tvTutorialDescription;
    private int resource;
    private String description, title;

    /**
     * The values go in the arguments bundle rather than in fields, because Android keeps a
     * fragment's arguments when it recreates the fragment.
     */
    public static TutorialFragment newInstance(int resource, String title, String description) {
        Bundle args = new Bundle();
        args.putInt("RESOURCE", resource);
        args.putString("TITLE", title);
        args.putString("DESCRIPTION", description);
        TutorialFragment fragment = new TutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this public no-argument constructor, so it must stay.
     */
    public TutorialFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() is null for an instance not made by newInstance, which would throw here.
        // onAttach runs before onCreateView, so these fields are set before the views use them.
        resource = getArguments().getInt("RESOURCE");
        description = getArguments().getString("DESCRIPTION");
        title = getArguments().getString("TITLE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tutorial, container, false);
        imgTutorial = (ImageView) v.findViewById(R.id.img_tutorial_pic);
        tvTutorialDescription = (TextView) v.findViewById(R.id.tv_tutorial_description);
        tvTutorialTitle = (TextView) v.findViewById(R.id.tv_tutorial_title);

        imgTutorial.setImageResource(resource);
        tvTutorialTitle.setText(title);
        tvTutorialDescription.setText(description);
        return v;
    }
}
