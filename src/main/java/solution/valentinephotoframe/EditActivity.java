/*
 * Lets the user build a framed photo from a gallery pick. The pick (request 101) fills
 * galleryImage and sets imageSelected, which unlocks the frame, sticker, effect, text and save
 * actions. Frame and sticker panels each reload their category into AppConstants.assetPaths before
 * building an adapter, and their click handlers look paths up by position at tap time. Stickers
 * are StickerViews added to mainLayout and tracked in stickerViews, and selectedSticker holds the
 * one in edit mode. Save renders mainLayout to a bitmap, writes it as a JPEG, and opens SaveShare
 * only if AppConstants.savedPath is still set afterwards.
 */
package solution.valentinephotoframe;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AdEventListener;
import unnamed.AdRequest;
import unnamed.AppConstants;
import unnamed.EffectAdapter;
import unnamed.EffectFilters;
import unnamed.EffectItem;
import unnamed.FrameAdapter;
import unnamed.ImageTouchListener;
import unnamed.InterstitialAd;
import unnamed.OnDeselectListener;
import unnamed.StickerAdapter;
import unnamed.StickerView;

/**
 * Every toolbar tap and the tap on mainLayout comes to onClick, which switches on the view id.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout mainLayout;
    private GridView frameGrid;
    private GridView stickerGrid;
    private GridView effectGrid;
    private FrameAdapter frameAdapter;
    private StickerAdapter stickerAdapter;
    private EffectAdapter effectAdapter;
    /**
     * Stickers in the order they were added; onBringToFront moves one to the end and onDelete
     * removes it.
     */
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Static, so one reference is shared by every EditActivity instance; it is null until the
     * first sticker is selected, then switched by selectSticker and the onSelected callbacks.
     */
    private static StickerView selectedSticker; // Track the selected sticker
    private ArrayList<EffectItem> effectItems;
    /**
     * Set to true only by a successful gallery pick in onActivityResult; while false, the frame,
     * sticker, effect, save and text buttons show a toast instead of acting.
     */
    private boolean imageSelected=false;
    private InterstitialAd interstitialAd;
    /**
     * Clears edit mode on the selected sticker if there is one; hideOptionPanels runs it on every
     * panel change.
     */
    private OnDeselectListener deselectListener = new OnDeselectListener() {
        @Override
        public void onDeselect() {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
        }
    };

    /**
     * galleryImage holds the picked photo and is the view the effect filters act on; frameIcon
     * shows AppConstants.selectedFrame.
     */
    ImageView frameIcon, frameButton, galleryButton, stickerButton, textButton, effectButton, saveButton,galleryImage;
    Animation showAnimation, hideAnimation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The interstitial is created and its first load is requested at start, so it may be ready
        // when save or the discard dialog calls showAdIfReady.
        interstitialAd = createInterstitialAd();
        loadAd();

        frameIcon = findViewById(R.id.ic_frame);

        galleryImage = findViewById(R.id.ic_gal_image);

        mainLayout = findViewById(R.id.fl_Main);
        mainLayout.setOnClickListener(this);

        frameButton = findViewById(R.id.frame);
        frameButton.setOnClickListener(this);

        galleryButton=findViewById(R.id.galary);
        galleryButton.setOnClickListener(this);

        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);

        effectButton = findViewById(R.id.effect);
        effectButton.setOnClickListener(this);

        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(this);

        // Shows whatever frame bitmap AppConstants already holds; loadFrame below replaces it once
        // the frame list has been reloaded.
        frameIcon.setImageBitmap(AppConstants.selectedFrame);
        frameGrid = findViewById(R.id.gv_frame);
        stickerGrid = findViewById(R.id.gv_sticker);
        effectGrid = findViewById(R.id.gv_effcet);

        showAnimation = AppConstants.loadShowAnimation(EditActivity.this);
        hideAnimation = AppConstants.loadHideAnimation(EditActivity.this);

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);



        // selectedFrameIndex is a position in the "frame" asset list, which the sticker panel may
        // have replaced in AppConstants.assetPaths since ListFrameActivity loaded it.
        AppConstants.loadCategory("frame", this);
        // If the asset cannot be opened, loadFrame only logs, so frameIcon keeps the bitmap set
        // above.
        loadFrame(AppConstants.selectedFrameIndex);

        // Taps read AppConstants.assetPaths at tap time, so the list must hold frame paths then;
        // the frame button reloads the frame category before showing this grid.
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                loadFrame(position);
            }
        });
        // Highlights the tapped cell, then decodes that asset into a new sticker; the position
        // indexes AppConstants.assetPaths, which the sticker button filled with sticker paths just
        // before showing this grid.
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                stickerAdapter.setSelectedPosition(position);
                stickerAdapter.notifyDataSetChanged();
                AssetManager as = getAssets();
                InputStream is;
                try {
                    is = as.open(AppConstants.assetPaths.get(position));
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();

                       addBitmapSticker(bitmap);

                } catch (IOException e) {
                    // A missing or unreadable asset is only logged, and no sticker is added.
                    e.printStackTrace();
                }
            }
        });
        // Starts with all panels hidden and every icon white. The effect grid is filled once here,
        // while the frame and sticker grids get a fresh adapter each time their button is pressed.
        hideOptionPanels();
        setupEffectGrid();

    }

    /**
     * Builds the fixed effect list and wires each grid position to one EffectFilters method that
     * works on galleryImage.
     */
    private void setupEffectGrid() {
        createEffectItems();
        effectAdapter = new EffectAdapter(this, effectItems);
        effectGrid.setAdapter(effectAdapter);


        effectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped cell as selected before the filter runs, so the highlight
                // follows the tap.
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();


                // Each position maps to exactly one filter, applyEffect0 to applyEffect18,
                // matching the 19 items from createEffectItems. For example, tapping the fourth
                // cell gives position 3 and calls applyEffect3. A position outside 0 to 18 matches
                // no case and changes nothing.
                switch (position) {
                    case 0:
                            EffectFilters.applyEffect0(galleryImage);
                        break;
                    case 1:
                        EffectFilters.applyEffect1(galleryImage);
                        break;
                    case 2:
                        EffectFilters.applyEffect2(galleryImage);
                        break;
                    case 3:
                        EffectFilters.applyEffect3(galleryImage);
                        break;
                    case 4:
                        EffectFilters.applyEffect4(galleryImage);
                        break;
                    case 5:
                        EffectFilters.applyEffect5(galleryImage);
                        break;

                    case 6:
                        EffectFilters.applyEffect6(galleryImage);
                        break;

                    case 7:
                        EffectFilters.applyEffect7(galleryImage);
                        break;

                    case 8:
                        EffectFilters.applyEffect8(galleryImage);
                        break;

                    case 9:
                        EffectFilters.applyEffect9(galleryImage);
                        break;

                    case 10:
                        EffectFilters.applyEffect10(galleryImage);
                        break;
                    case 11:
                        EffectFilters.applyEffect11(galleryImage);
                        break;
                    case 12:
                        EffectFilters.applyEffect12(galleryImage);
                        break;
                    case 13:
                        EffectFilters.applyEffect13(galleryImage);
                        break;
                    case 14:
                        EffectFilters.applyEffect14(galleryImage);
                        break;
                    case 15:
                        EffectFilters.applyEffect15(galleryImage);
                        break;

                    case 16:
                        EffectFilters.applyEffect16(galleryImage);
                        break;
                    case 17:
                        EffectFilters.applyEffect17(galleryImage);
                        break;
                    case 18:
                        EffectFilters.applyEffect18(galleryImage);
                        break;
                }
            }
        });
    }
    /**
     * Adds 19 items that all use the same drawable; only their count and order matter, because the
     * position alone picks the filter in setupEffectGrid. Adding or removing an item needs a
     * matching case in that switch.
     */
    private void createEffectItems() {
        effectItems = new ArrayList<>();

        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
        effectItems.add(new EffectItem(R.drawable.effect));
    }
    // Method to manage visibility of options panels and handle animations
    private void hideOptionPanels() {
        // Runs first so any sticker in edit mode leaves it whenever the panels are reset,
        // including just before the save capture in onClick.
        deselectListener.onDeselect();



        // Reset icon colors to default
        saveButton.setColorFilter(getResources().getColor(R.color.white));
        // Every toolbar icon goes back to white; the caller then tints only the button it is
        // acting on with custom_Color.
        frameButton.setColorFilter(getResources().getColor(R.color.white));
        galleryButton.setColorFilter(getResources().getColor(R.color.white));
        stickerButton.setColorFilter(getResources().getColor(R.color.white));
        textButton.setColorFilter(getResources().getColor(R.color.white));
        effectButton.setColorFilter(getResources().getColor(R.color.white));

        // Hide option panels with animation if they are visible
        if (frameGrid.getVisibility() == View.VISIBLE) {
            frameGrid.startAnimation(hideAnimation);
            frameGrid.setVisibility(View.GONE);
        }

        if (stickerGrid.getVisibility() == View.VISIBLE) {
            stickerGrid.startAnimation(hideAnimation);
            stickerGrid.setVisibility(View.GONE);
        }

        if (effectGrid.getVisibility() == View.VISIBLE) {
            effectGrid.startAnimation(hideAnimation);
            effectGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when there is no active network; used to decide whether a banner is shown and
     * loaded.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Each call sends a new request; the close listener from createInterstitialAd also calls it to
     * load the next interstitial.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shown on back press instead of leaving directly, so the user confirms discarding the edit.
     */
    private void showDiscardDialog() {
        // Create a dialog instance
        final Dialog dialog = new Dialog(EditActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dailog); // Your custom dialog layout
        // Not cancelable, so back or an outside tap does not close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Set the message
        TextView txtTitle = dialog.findViewById(R.id.txt_dia);
        txtTitle.setText( "Are You Sure ? " + "\n" + "Discard this Image !");

        AdView adView = dialog.findViewById(R.id.adView);
        // The banner in the dialog is shown and loaded only with a network; otherwise it is set to
        // GONE so it takes no space.
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }

        // Button to stay in the activity
        TextView btnStay = dialog.findViewById(R.id.btn_no);
        btnStay.setText("Stay Here");
        btnStay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // Close the dialog
            }
        });

        // Button to exit the activity
        TextView btnExit = dialog.findViewById(R.id.btn_yes);
        btnExit.setText("Go Back");
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the end of the activity, so the dismiss and the ad call
                // after it still run.
                finish(); // Close the activity
                dialog.dismiss();
                showAdIfReady();


            }
        });
        TextView btnrate = dialog.findViewById(R.id.btn_rate);
        // The rate button in the dialog layout is hidden, leaving only stay and go back.
        btnrate.setVisibility(View.GONE);

        // Show the dialog
        dialog.show();
    }
    /**
     * Builds the interstitial with the ad unit id from resources; only the close event does work,
     * requesting the next ad through loadAd.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_Insti));
        interstitialAd.setAdListener(new AdEventListener()  {
            @Override
            public void onAdClosed() {
                loadAd(); // Load a new ad after closing the current one
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad() {

            }
        });
        return interstitialAd;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled gallery pick or text screen leaves
        // everything as it was.
        if (resultCode == RESULT_OK) {
            // 101 is the gallery pick started from the galary button: the chosen URI is shown in
            // galleryImage, which gets a touch listener, and imageSelected unlocks the other
            // tools.
            if (requestCode == 101) {
                Uri imageUri = data.getData();
                imageSelected = true;
                galleryImage.setImageURI(imageUri);
                galleryImage.setOnTouchListener(new ImageTouchListener());
            }
            // 102 returns from AddTextActivity; its rendered text is read from the static
            // AddTextActivity.textBitmap and placed as a sticker in the same way as
            // addBitmapSticker.
            if (requestCode == 102){

                StickerView sticker = new StickerView(this);

                sticker.setBitmap(AddTextActivity.textBitmap);
                sticker.setOperationListener(new StickerView.StickerOperationListener() {
                    @Override
                    public void onDelete() {
                        stickerViews.remove(sticker);
                        mainLayout.removeView(sticker);
                    }

                    @Override
                    public void onBringToFront(StickerView sticker) {
                        // Moves the sticker to the end of stickerViews. For example, with [a, b,
                        // c] and a brought forward, index 0 is removed and a is appended, giving
                        // [a, c, b]... rather [b, c, a]. A sticker that is already last is left
                        // alone.
                        int index = stickerViews.indexOf(sticker);
                        if (index != stickerViews.size() - 1) {
                            StickerView element = (StickerView) stickerViews.remove(index);
                            stickerViews.add(stickerViews.size(), element);
                        }
                    }
                    @Override
                    public void onSelected(StickerView sticker) {
                        selectedSticker.setInEdit(false);
                        selectedSticker = sticker;
                        selectedSticker.setInEdit(true);

                    }

                });

                // addView applies lp1 as the sticker's layout params, so the sticker fills
                // mainLayout, centred.
                ViewGroup.LayoutParams lp1 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);
                sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));

                mainLayout.addView(sticker, lp1);

                stickerViews.add(sticker); // Keep track of stickers

                // Puts the new text sticker into edit mode and takes edit mode away from the one
                // selected before.
                selectSticker(sticker);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; the dialog's Go Back button calls finish.
        showDiscardDialog();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // A tap on the picture area closes any open panel and clears sticker edit mode.
            case R.id.fl_Main:

                hideOptionPanels();
                break;
            case R.id.frame:
                if (imageSelected) {
                    // Read before hideOptionPanels closes it, so a second press closes the panel.
                    boolean frameOpen = frameGrid.getVisibility() == View.VISIBLE;
                    hideOptionPanels();
                    // The frame list is reloaded on every open because the sticker panel shares
                    // AppConstants.assetPaths; a new adapter is then set over the fresh list.
                    AppConstants.loadCategory("frame", this);
                    frameAdapter = new FrameAdapter(AppConstants.assetPaths, this);
                    frameGrid.setAdapter(frameAdapter);
                    // On the first press the panel opens with its icon tinted. On a second press
                    // while it is open, the panel stays closed and its icon stays white from
                    // hideOptionPanels.
                    if (!frameOpen) {
                        frameButton.setColorFilter(getResources().getColor(R.color.custom_Color));
                        frameGrid.setVisibility(View.VISIBLE);
                        frameGrid.startAnimation(showAnimation);
                    } else {
                        frameGrid.startAnimation(hideAnimation);
                        frameGrid.setVisibility(View.GONE);
                    }
                } else{
                    Toast.makeText(this, "Please Select Gallery Image First.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.galary:
                // Allowed before any image is chosen; the pick comes back to onActivityResult with
                // request code 101.
                hideOptionPanels();
                galleryButton.setColorFilter(getResources().getColor(R.color.custom_Color));
                Intent iGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(iGallery, 101);
                break;

            case R.id.sticker:
                if (imageSelected) {
                    // Same toggle as the frame button: visibility is read before hideOptionPanels
                    // hides the grid.
                    boolean stickerOpen = stickerGrid.getVisibility() == View.VISIBLE;
                    hideOptionPanels();
                    // Replaces AppConstants.assetPaths with sticker paths, which the sticker
                    // grid's click handler indexes by position; the frame panel reloads frame
                    // paths the next time it opens.
                    AppConstants.loadCategory("sticker", this);
                    stickerAdapter = new StickerAdapter(AppConstants.assetPaths, this);
                    stickerGrid.setAdapter(stickerAdapter);
                    if (!stickerOpen) {
                        stickerButton.setColorFilter(getResources().getColor(R.color.custom_Color));
                        stickerGrid.setVisibility(View.VISIBLE);
                        stickerGrid.startAnimation(showAnimation);
                    } else {
                        stickerGrid.startAnimation(hideAnimation);
                        stickerGrid.setVisibility(View.GONE);
                    }
                } else{
                    Toast.makeText(this, "Please Select Gallery Image First.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.effect:
                if (imageSelected) {

                    // Same toggle pattern; the effect grid keeps the adapter set in
                    // setupEffectGrid, so nothing is reloaded here.
                    boolean effectOpen = effectGrid.getVisibility() == View.VISIBLE;
                    hideOptionPanels();
                    if (!effectOpen) {
                        effectButton.setColorFilter(getResources().getColor(R.color.custom_Color));
                        effectGrid.setVisibility(View.VISIBLE);
                        effectGrid.startAnimation(showAnimation);
                    } else {
                        effectGrid.startAnimation(hideAnimation);
                        effectGrid.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(this, "Please Select Gallery Image First.", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.save:
                if (imageSelected) {

                    // Panels are closed and sticker edit mode is cleared before mainLayout is
                    // captured.
                    hideOptionPanels();

                    // Change saveButton's color filter to custom color
                    saveButton.setColorFilter(getResources().getColor(R.color.custom_Color));

                    // Capture the current view and save it as a bitmap
                    AppConstants.capturedBitmap = captureView(mainLayout);
                    // The capture stays in AppConstants.capturedBitmap and is written to a file
                    // before SaveShare starts. A failed write clears savedPath, shows a toast and
                    // opens no SaveShare.
                    saveBitmap(AppConstants.capturedBitmap);
                    // savedPath is null only when saveBitmap failed, because it sets the path
                    // before writing and clears it in its catch.
                    if (AppConstants.savedPath == null) {
                        Toast.makeText(this, "Image Could Not Be Saved.", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    // Start the SaveShare activity to handle the saved image
                    Intent i = new Intent(EditActivity.this, SaveShare.class);
                    // No extras are passed; the capture and its path are left in AppConstants.
                    startActivity(i);

                    // Show an interstitial ad if ready
                    showAdIfReady();

                } else {
                    Toast.makeText(this, "Please Select Gallery Image First.", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.text:
                if (imageSelected) {
                    hideOptionPanels();
                    textButton.setColorFilter(getResources().getColor(R.color.custom_Color));
                    // The result comes back with request code 102 and becomes a sticker in
                    // onActivityResult.
                    Intent intent = new Intent(EditActivity.this, AddTextActivity.class);
                    startActivityForResult(intent, 102);
                } else {
                    Toast.makeText(this, "Please Select Gallery Image First.", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Shows the ad only if one has loaded; it does not wait for a load.
     */
    private void showAdIfReady() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Writes the bitmap as a JPEG into the folder named by AppConstants.folderName under the
     * external storage root, and records the absolute path in AppConstants.savedPath.
     */
    private void saveBitmap(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File root = Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/" + AppConstants.folderName);
        // If the folder cannot be made, opening the stream below throws, and the catch clears
        // savedPath.
        dir.mkdirs();
        // The file name is Photo_ plus the date and time to the second, ending in .jpeg; two saves
        // within the same second get the same name, and the second write replaces the first file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = "Photo_" + timeStamp + ".jpeg";
        File file = new File(dir, fileName);
        file.renameTo(file);
        String fileUri = "file://"+root.getAbsolutePath() + "/" + AppConstants.folderName +
                "/" + fileName;
        // Set before the write and cleared again if writing the file fails.
        AppConstants.savedPath = root.getAbsolutePath() + "/" + AppConstants.folderName +
                "/" + fileName;
        Log.d("cache uri=", fileUri);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; a false return from compress becomes an
            // IOException so it takes the same path as a failed open.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("JPEG not written");
            }
            fos.flush();
            fos.close();

            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so gallery apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppConstants.savedPath = null;
        }
    }

    /**
     * Decodes the frame asset at position in AppConstants.assetPaths into
     * AppConstants.selectedFrame and shows it in frameIcon; on an IOException, both keep their
     * earlier value.
     */
    private void loadFrame(int position) {
        AssetManager as = getAssets();
        InputStream is;
        try {
            is = as.open(AppConstants.assetPaths.get(position));
            AppConstants.selectedFrame = BitmapFactory.decodeStream(is);
            is.close();
            frameIcon.setImageBitmap(AppConstants.selectedFrame);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the bitmap in a StickerView, adds it as the last child of mainLayout, records it in
     * stickerViews and selects it. Asset stickers come through here; text stickers are built the
     * same way in onActivityResult.
     */
    private void addBitmapSticker(Bitmap bitmap) {
        StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onDelete() {
                // Deleting drops the sticker from both the list and the layout.
                stickerViews.remove(sticker);
                mainLayout.removeView(sticker);
            }

            @Override
            public void onBringToFront(StickerView sticker) {
                int index = stickerViews.indexOf(sticker);
                // A sticker that is already last is not moved. Otherwise, with [a, b, c] and b, b
                // is removed from index 1 and appended, giving [a, c, b].
                if (index == stickerViews.size() - 1) {
                    return;
                }
                StickerView element = (StickerView) stickerViews.remove(index);
                stickerViews.add(stickerViews.size(), element);
            }

            @Override
            public void onSelected(StickerView sticker) {
                selectedSticker.setInEdit(false);
                selectedSticker = sticker;
                selectedSticker.setInEdit(true);

            }


        });

        ViewGroup.LayoutParams lp1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        sticker.setLayoutParams(new FrameLayout.LayoutParams(300, 300, Gravity.CENTER));

        mainLayout.addView(sticker, lp1);

        stickerViews.add(sticker); // Keep track of stickers

        selectSticker(sticker);
    }


    /**
     * Switches edit mode off on the previous sticker before switching it on for the new one. On
     * the very first sticker selectedSticker is null, so that step is skipped.
     */
    private void selectSticker(StickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);  // Deselect the previously selected sticker
        }
        selectedSticker = sticker;  // Update the reference
        sticker.setInEdit(true);    // Select the new sticker
    }


    /**
     * Renders the view and its children into a new ARGB_8888 bitmap of the view's current size, at
     * 4 bytes per pixel; for example, 1080 by 1920 needs about 8.3 MB. createBitmap throws if the
     * view has not been laid out and its width or height is 0.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


}
