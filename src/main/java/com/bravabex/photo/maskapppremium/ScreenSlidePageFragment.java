/*
 * Builds one pager page that either previews a saved project or offers ways to start a new one. It
 * chooses by comparing its index with the length of the host MainActivity's picturesFileName
 * array. The host must call setPos before the view is created, because every click handler and
 * refreshImage read pos. A page whose index falls inside the array shows the thumbnail and a
 * delete button. Tapping the thumbnail opens WorkspaceMainActivity with that file name, and a
 * confirmed delete removes the data and thumbnail files and asks the activity to rebuild the
 * pager; a page past the end shows the two start options instead.
 */
package com.bravabex.photo.maskapppremium;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;

public class ScreenSlidePageFragment extends Fragment {
    /**
     * Container for the two new-project options; it is visible only on a page whose index lies
     * past the last saved file.
     */
    LinearLayout layNew;
    RelativeLayout mNewAdvanced;
    RelativeLayout mNewWiz;
    ImageView mLoad;
    ImageView imgDelete;
    /**
     * Index of this page in the host's picturesFileName array; handlers read it at click time, so
     * a later setPos changes what they open or delete.
     */
    int pos;
    File thumbFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_screen_slide_page, container, false);


        layNew = (LinearLayout) rootView.findViewById(R.id.layNew);

        mLoad = (ImageView) rootView.findViewById(R.id.imgLoad);
        mLoad.setTag(pos);
        mLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The host is cast to MainActivity, so this page works only inside that
                    // activity; any exception thrown here, such as an index past the array, is
                    // swallowed and the tap does nothing.
                    Context act = getActivity();
                    if (act != null) {
                        Intent i = new Intent(act, WorkspaceMainActivity.class);
                        String fileName = ((MainActivity) act).picturesFileName[pos];
                        i.putExtra("fileName", fileName);
                        startActivity(i);
                    }
                } catch (Exception e) {
                }
            }
        });
        mNewWiz = (RelativeLayout) rootView.findViewById(R.id.layWiz);
        mNewWiz.setTag(pos);
        mNewWiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Context act = getActivity();
                    if (act != null) {
                        Intent i = new Intent(act, WorkspaceMainActivity.class);
                        // Sends "newwiz" in the fileName extra where a saved page sends a path;
                        // the advanced option below sends "new" instead.
                        i.putExtra("fileName", "newwiz");
                        startActivity(i);
                    }
                } catch (Exception e) {
                }
            }
        });
        mNewAdvanced = (RelativeLayout) rootView.findViewById(R.id.layAdvanced);
        mNewAdvanced.setTag(pos);
        mNewAdvanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Context act = getActivity();
                    if (act != null) {
                        Intent i = new Intent(act, WorkspaceMainActivity.class);
                        i.putExtra("fileName", "new");
                        startActivity(i);
                    }
                } catch (Exception e) {
                }
            }
        });
        imgDelete = (ImageView) rootView.findViewById(R.id.imgDelete);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Context act = getActivity();
                if (act != null) {
                    DialogInterface.OnClickListener myPositiveListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The activity is looked up again when the button is pressed, because
                            // the fragment may have been detached while the dialog was open.
                            Context act = getActivity();
                            if (act != null) {
                                File fileData = new File(((MainActivity) act).picturesFileName[pos]);
                                // The thumbnail path is the data path with "bin" replaced, e.g.
                                // pictures/003.bin becomes pictures/003.png; both deletions ignore
                                // their results before refreshPager rebuilds the pages.
                                String thumbName = ((MainActivity) act).picturesFileName[pos].replace("bin", "png");
                                File fileThumb = new File(thumbName);

                                fileData.delete();
                                fileThumb.delete();
                                ((MainActivity) act).refreshPager();
                            }
                        }
                    };

                    // Has no action of its own; the alert closes by itself after either button.
                    DialogInterface.OnClickListener myNegativeListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    };

                    Util.showMessage(act, "", getString(R.string.msg_delete_photomontage), getString(R.string.msg_yes), getString(R.string.msg_no), myPositiveListener, myNegativeListener);
                }
            }
        });

        // Hidden first so no empty image shows when there is no activity yet; refreshImage reveals
        // it only when a file exists for pos.
        mLoad.setVisibility(View.INVISIBLE);
        refreshImage();

        return rootView;
    }

    /**
     * Switches the page between preview and new-project modes using views assigned in
     * onCreateView, so it can run only after that. With an array of length 3, pos 0 to 2 show
     * thumbnails and pos 3 shows the new options.
     */
    public void refreshImage() {
        Context act = getActivity();
        if (act != null) {
            if (pos < ((MainActivity) act).picturesFileName.length) {
                Bitmap itemBmp = null;
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                String thumbName = ((MainActivity) act).picturesFileName[pos].replace("bin", "png");
                // A missing or unreadable thumbnail decodes to null, which clears the image while
                // the page still shows as a saved project with a delete button.
                itemBmp = BitmapFactory.decodeFile(thumbName, bmOptions);

                mLoad.setImageBitmap(itemBmp);
                mLoad.setVisibility(View.VISIBLE);

                layNew.setVisibility(View.INVISIBLE);

                imgDelete.setVisibility(View.VISIBLE);
                mLoad.invalidate();
            } else {
                layNew.setVisibility(View.VISIBLE);
                imgDelete.setVisibility(View.INVISIBLE);
                mLoad.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setPos(int pos) {
        this.pos = pos;

    }
}
