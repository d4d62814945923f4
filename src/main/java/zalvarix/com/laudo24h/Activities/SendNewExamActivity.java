package zalvarix.com.laudo24h.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zalvarix.com.laudo24h.Connection.Beans.SendExamObject;
import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.Fragments.ExamConfirmationFragment;
import zalvarix.com.laudo24h.Fragments.SendNewExamFragment;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.ImageMemoryCache;
import zalvarix.com.laudo24h.Utils.ImagePicker;
import zalvarix.com.laudo24h.Utils.LogHandler;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.PDFUtils;
import zalvarix.com.laudo24h.Utils.Utils;
import zalvarix.com.laudo24h.Utils.UtilsFragment;
import zalvarix.com.laudo24h.Utils.UtilsImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This Activity is called when the user wants to create a new Exam
 * @see Fragment
 * @see Activity
 */
public class SendNewExamActivity extends DefaultActivity implements View.OnClickListener
{
    //region UI Elements
    public TextView tvHeader;
    public static int SEND_EXAM_CONTAINER   = R.id.send_new_exam_container;
    public static String SEND_EXAM_FRAG     = "SEND_EXAM_FRAG";

    public String examDescription;
    public Bitmap loadedBitmap;
    public Uri loadedBitmapUri;
    private Uri loadedPDFUri;
    public File loadedFile;
    //endregion

    //region Fragments
    private SendNewExamFragment sendNewExamFragment;
    //endregion

    //region Activity Code
    public static int ACTION_LOAD_PHOTO = 12;
    //endregion

    /**
     * This Method will be called to initialize all vars
     * @see AppCompatActivity
     * @param savedInstanceState - State saved if available
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The layout is set and the header found before super.onCreate runs, so the fragment
        // container and header view exist by the time the base class restores the fragments,
        // which set the header as they attach.
        setContentView(R.layout.activity_send_new_exam);

        //region Initialize ID's
        tvHeader                = (TextView) findViewById(R.id.header);
        //endregion
        super.onCreate(savedInstanceState);

        //region Start Fragments
        sendNewExamFragment     = new SendNewExamFragment();
        // The form fragment is always added first, even when the confirmation screen is restored
        // next, so that back navigation can return to it. A recreated activity gets its fragments
        // back from the system, and keeps the restored form.
        if (savedInstanceState == null)
            setContentFragment(sendNewExamFragment);
        else
            sendNewExamFragment = (SendNewExamFragment) getSupportFragmentManager().findFragmentByTag(SEND_EXAM_FRAG);
        //endregion

        if (MyApplication.isBackToSendExam())
        {
            // The flag is cleared before anything else, so the restore below is attempted at most
            // once for each time the flag is set.
            MyApplication.setBackToSendExam(false);
            SendExamObject sendExamObject = MyApplication.getSendExamObject();
            // The confirmation screen is restored only when the description, the cached image and
            // the selected exam are all present; otherwise the activity stays on the empty form.
            if (sendExamObject != null &&
                    !TextUtils.isEmpty(sendExamObject.getDescription()) &&
                    ImageMemoryCache.getFileFromMemCache(ExamConfirmationFragment.TAG_CURRENT_CACHE_IMAGE) != null &&
                    sendExamObject.getSelectedExam() != null)
            {
                // examDescription and the picture are set before the confirmation fragment is
                // created so that the fragment can read and send them.
                examDescription = sendExamObject.getDescription();
                setExamAttachment(ImageMemoryCache.getFileFromMemCache(ExamConfirmationFragment.TAG_CURRENT_CACHE_IMAGE));
                ExamObjectData examObjectData = sendExamObject.getSelectedExam();
                UtilsFragment.callNextFragment(sendNewExamFragment, ExamConfirmationFragment.newInstance(examObjectData), SEND_EXAM_CONTAINER);
            }
        }
    }

    //region Fragment Methods

    /**
     * This Method will be called to set the initial Fragment in a container
     * @param fragment - Initial Fragment to add to container
     */
    private void setContentFragment(Fragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(SEND_EXAM_CONTAINER, fragment, SEND_EXAM_FRAG);
        // The initial fragment is on the back stack under SEND_EXAM_FRAG, so popping it would
        // leave the container empty; onBackPressed finishes the activity in that case instead.
        transaction.addToBackStack(SEND_EXAM_FRAG);
        transaction.commit();
    }

    /**
     * This Method will be called when BackButton is pressed, it finishes this Activity when the
     * current Fragment is the {@link SendNewExamFragment}, then goes back as usual
     */
    @Override
    public void onBackPressed()
    {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(SEND_EXAM_CONTAINER);
        if (currentFragment instanceof SendNewExamFragment)
            finish();

        // finish() does not return early, so super.onBackPressed still runs in both cases.
        super.onBackPressed();
    }
    //endregion

    //region OnSaveInstanceState

    /**
     * This Method will be called to save any info in the Instance
     * @param outState - Data Bundle
     * @see Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only the bitmap is kept, and it goes into the shared memory cache under the
        // NewAccountActivity.USER_PICTURE key rather than into the Bundle; the Uri and the file
        // are not saved.
        super.onSaveInstanceState(outState);
        // Exceptions are only logged, so saving state never interrupts the lifecycle.
        try
        {
            //region SaveFileToMemoryCache
            ImageMemoryCache.addFileToMemoryCache(NewAccountActivity.USER_PICTURE, loadedBitmap);
            //endregion
        }
        catch (Exception e)
        {
            LogHandler.e("SendNewExamActivity", "onSaveInstanceState", e);
        }
    }

    /**
     * This Method will be called to restore the info of the Activity saved in the Instance
     * @param inState - Data from savedInstanceState
     */
    @Override
    public void onRestoreInstanceState(Bundle inState)
    {
        // Reads back the bitmap stored under the key written in onSaveInstanceState.
        super.onRestoreInstanceState(inState);
        try
        {
            //region Recover Data
            loadedBitmap = ImageMemoryCache.getFileFromMemCache(NewAccountActivity.USER_PICTURE);
            //endregion
        }
        catch (Exception e)
        {
            LogHandler.e("SendNewExamActivity", "onRestoreInstanceState", e);
        }
    }
    //endregion

    //region onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK, so a cancelled pick leaves the attachment fields and
        // holders unchanged.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == ACTION_LOAD_PHOTO)
            {
                // The selected holder is shown before the result is decoded, so it stays visible
                // even when no bitmap comes back.
                notifyExamAdded(true);
                Pair<Uri, Bitmap> result = ImagePicker.getImageFromResult(SendNewExamActivity.this, resultCode, data);
                // The fields are assigned directly rather than through setExamAttachment, so
                // loadedFile keeps any earlier value. getExamAttachment still prefers the bitmap.
                loadedBitmap = result.second;
                loadedBitmapUri = result.first;
                if (loadedBitmap != null)
                    UtilsImageLoader.loadNewExamPicture(sendNewExamFragment.imgPictureTaken, result.first);
            }
            else if (requestCode == Utils.REQUEST_CODE_DOCUMENT)
            {
                // Documents are handled only when the result Intent carries data.
                if (data != null)
                {
                    notifyExamAdded(true);
                    ImageView targetImageView = sendNewExamFragment.imgPictureTaken;
                    TextView tvTitle = sendNewExamFragment.tvTitle;
                    // The document Uri is stored as the holder's tag for later use.
                    sendNewExamFragment.relSelectedExamHolder.setTag(data.getData());
                    // A picker hands a content Uri, whose path is no file, so the document is
                    // copied into the cache. setExamAttachment clears loadedBitmap, so
                    // getExamAttachment returns this File afterwards.
                    File document = new File(getCacheDir(), new File(data.getData().getPath()).getName());
                    try (InputStream in = getContentResolver().openInputStream(data.getData());
                         OutputStream out = new FileOutputStream(document))
                    {
                        Utils.copy(in, out);
                    }
                    catch (IOException e)
                    {
                        LogHandler.e("SendNewExamActivity", "onActivityResult", e);
                    }
                    setExamAttachment(document);
                    // The PDF preview is rendered at 400 by 400.
                    PDFUtils.loadPDF(targetImageView, tvTitle, data.getData(), 400, 400);
                }
            }
            else if (requestCode == Utils.REQUEST_CODE_CAM_SCANNER)
            {
                // This toggles the holders the same way as notifyExamAdded(true), but it stores
                // neither the bitmap nor the Uri, so the attachment fields stay unchanged.
                sendNewExamFragment.linAddNewExamHolder.setVisibility(View.GONE);
                sendNewExamFragment.relSelectedExamHolder.setVisibility(View.VISIBLE);
                Pair<Uri, Bitmap> result = ImagePicker.getImageFromResult(SendNewExamActivity.this, resultCode, data);
                UtilsImageLoader.loadNewExamPicture(sendNewExamFragment.imgPictureTaken, result.first);
            }
        }
    }
    //endregion

    //region Object Data Methods

    /**
     * This Method will be called to toggle between the selected Exam holder and the add new Exam holder
     * @param notifyExamAdded - true if an Exam was added
     */
    public void notifyExamAdded(boolean notifyExamAdded)
    {
        if (notifyExamAdded)
        {
            sendNewExamFragment.relSelectedExamHolder.setVisibility(View.VISIBLE);
            sendNewExamFragment.linAddNewExamHolder.setVisibility(View.GONE);
        }
        else
        {
            sendNewExamFragment.relSelectedExamHolder.setVisibility(View.GONE);
            sendNewExamFragment.linAddNewExamHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This Method will be called when an Exam has an Attachment added
     * @param examAttachment - Attachment Added
     */
    public void setExamAttachment(Object examAttachment)
    {
        // At most one of loadedBitmap and loadedFile is non-null after this call. null or any
        // other type clears both.
        if (examAttachment instanceof Bitmap)
        {
            loadedBitmap = (Bitmap)examAttachment;
            loadedFile = null;
        }
        else if (examAttachment instanceof File)
        {
            loadedFile = (File)examAttachment;
            loadedBitmap = null;
        }
        else
        {
            loadedFile = null;
            loadedBitmap = null;
        }
    }

    /**
     * Returns the bitmap when one is set, otherwise the file, and null when neither is set.
     */
    public Object getExamAttachment()
    {
        Object examAttachment = null;

        if (loadedBitmap != null)
            examAttachment = loadedBitmap;
        else if (loadedFile != null)
            examAttachment = loadedFile;

        return examAttachment;
    }
    //endregion

    //region OnClick Events

    /**
     * This Method will be called when an {@link View} has a click, so we can treat the event
     * @see android.view.View.OnClickListener
     * @param v - View that was clicked.
     */
    @Override
    public void onClick(View v)
    {
        // super.onClick runs first for every view; this switch only adds the header reset for
        // btn_back.
        super.onClick(v);
        int viewID = v.getId();
        switch (viewID)
        {
            case R.id.btn_back:
                tvHeader.setText(getResources().getString(R.string.menu_send_exam));
                break;

            default: break;
        }
    }
    //endregion
}
