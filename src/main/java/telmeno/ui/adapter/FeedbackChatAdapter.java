/*
 * Binds a list of feedback chat messages to list rows. Each row is one inflated helpmessage_chart
 * layout, and a ChatViewHolder kept in the row's tag lets recycled rows skip the view lookups.
 * setChats must be called before the list asks for a count, because getCount reads the list
 * directly. getView uses the message direction to choose a user-side or service-side panel, then
 * fills in text or an image loaded through Glide. Tapping either image opens a full-screen
 * zoomable dialog: direction 2 shows a bitmap decoded from local disk, and other directions load
 * from the remote address.
 */
package telmeno.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telmeno.business.HomeManager;
import telmeno.dal.BeanHelpMessageInfoGetFeedback.Data.Chats;
import telmeno.widget.CommonDialog;
import telmeno.widget.util.TimeUtils;

import com.telmeno.obdmate.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class FeedbackChatAdapter extends BaseAdapter{

    /**
     * Used to inflate rows and dialogs and as the Glide request scope, and kept for the adapter's
     * whole life.
     */
    private Context context;

    /**
     * Held by reference and not copied, so edits the caller makes appear on the next redraw; after
     * such edits, setChats or notifyDataSetChanged must be called to refresh the list.
     */
    private ArrayList<Chats> chats;

    public FeedbackChatAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the whole backing list and asks the attached list view to redraw its visible rows.
     */
    public void setChats(ArrayList<Chats> chats){
        this.chats = chats;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every branch below must set the visibility of each view it relies
        // on; a reused row keeps whatever state the previous message left.
        ChatViewHolder holder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.helpmessage_chart,parent,false);
            holder = new ChatViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ChatViewHolder)convertView.getTag();
        }
        // Every row shows its timestamp, whatever the direction.
        holder.timeText.setText(TimeUtils.formatDateTime(chats.get(position).getCreateTime()));
        // Directions 0 and 2 draw in the user panel and direction 1 in the service panel; any
        // other value leaves the recycled row's panels as they were.
        switch (chats.get(position).getDirection()){
            case 0:{
                holder.userPanel.setVisibility(View.VISIBLE);
                holder.servicePanel.setVisibility(View.GONE);
                holder.userNameText.setVisibility(View.GONE);
                // An empty content string marks an image-only message, so the text view is hidden
                // and the files value is appended to a fixed server prefix to form the image
                // address; for example, files "a.jpg" loads the prefix followed by a.jpg.
                if(chats.get(position).getContent().equals("")){
                    holder.userContentText.setVisibility(View.GONE);
                    holder.userImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load("http://files.example:8080/upload/feedback/"+chats.get(position).getFiles()).into(holder.userImage);
                }else{
                    holder.userContentText.setVisibility(View.VISIBLE);
                    holder.userContentText.setText(chats.get(position).getContent());
                    holder.userImage.setVisibility(View.GONE);
                }
                break;
            }
            case 1:{
                holder.userPanel.setVisibility(View.GONE);
                holder.servicePanel.setVisibility(View.VISIBLE);
                // All three known roles label the bubble the same way, turning the employee number
                // into text by concatenating it with an empty string; any other role keeps the
                // previous row's label.
                switch (chats.get(position).getAfterSalesRole()){
                    case 0:{
                        holder.serviceNameText.setText(""+chats.get(position).getAfterSalesEmployeeNo());
                        break;
                    }
                    case 1:{
                        holder.serviceNameText.setText(""+chats.get(position).getAfterSalesEmployeeNo());
                        break;
                    }
                    case 2:{
                        holder.serviceNameText.setText(""+chats.get(position).getAfterSalesEmployeeNo());
                        break;
                    }
                }
                // Unlike direction 0, service messages can carry both text and an image, so
                // content and files are checked separately and each view is shown only when its
                // string is non-empty.
                if(chats.get(position).getContent().equals("")){
                    holder.serviceContentText.setVisibility(View.GONE);
                }else{
                    holder.serviceContentText.setVisibility(View.VISIBLE);
                    holder.serviceContentText.setText(chats.get(position).getContent());
                }
                if(chats.get(position).getFiles().equals("")){
                    holder.serviceImage.setVisibility(View.GONE);
                }else{
                    holder.serviceImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load("http://files.example:8080/upload/feedback/"+chats.get(position).getFiles()).into(holder.serviceImage);
                }
                break;
            }
            case 2:{
                holder.userPanel.setVisibility(View.VISIBLE);
                holder.servicePanel.setVisibility(View.GONE);
                holder.userNameText.setVisibility(View.GONE);
                holder.userContentText.setVisibility(View.GONE);
                holder.userImage.setVisibility(View.VISIBLE);
                // Direction 2 holds a local file path rather than an uploaded name, and it is
                // loaded from disk through Glide, which replaces any earlier request on the view.
                // If the file is missing, the image view is left empty.
                File f= new File(chats.get(position).getFiles());
                Glide.with(context).load(f).into(holder.userImage);
                break;
            }
        }
        // The listeners are replaced on each bind so the final position captured here matches the
        // row's current message. The direction is read again at tap time to choose between a
        // local-file bitmap and the remote address.
        holder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chats.get(position).getDirection()==2){
                    File f= new File(chats.get(position).getFiles());
                    // A direction 2 file is decoded only if it still exists on disk; otherwise the
                    // tap does nothing.
                    if (f.exists()) {
                        Bitmap bm= BitmapFactory.decodeFile(chats.get(position).getFiles());
                        showBitmapDialog(bm);
                    }
                }else{
                    showImageDialog("http://files.example:8080/upload/feedback/"+chats.get(position).getFiles());
                }
            }
        });
        // Uses the same choice as the user image listener, keyed on the message at this row's
        // position.
        holder.serviceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chats.get(position).getDirection()==2){
                    File f= new File(chats.get(position).getFiles());
                    if (f.exists()) {
                        Bitmap bm= BitmapFactory.decodeFile(chats.get(position).getFiles());
                        showBitmapDialog(bm);
                    }
                }else{
                    showImageDialog("http://files.example:8080/upload/feedback/"+chats.get(position).getFiles());
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once per inflated row, so getView does not repeat
     * findViewById on recycled rows.
     */
    class ChatViewHolder{
        private TextView timeText;
        private RelativeLayout servicePanel;
        private TextView serviceNameText;
        private TextView serviceContentText;
        private ImageView serviceImage;
        private RelativeLayout userPanel;
        private TextView userNameText;
        private TextView userContentText;
        private ImageView userImage;
        public ChatViewHolder(View view){
            timeText = (TextView)view.findViewById(R.id.helpmessagechartitemtvtime);
            servicePanel = (RelativeLayout)view.findViewById(R.id.helpmessagechartsermain);
            userPanel = (RelativeLayout)view.findViewById(R.id.helpmessagechartusemain);
            userNameText = (TextView)view.findViewById(R.id.helpmessagechartitemtvusename);
            userContentText = (TextView)view.findViewById(R.id.helpmessagechartitemtvusecontent);
            serviceNameText = (TextView)view.findViewById(R.id.helpmessagechartitemtvsername);
            serviceContentText = (TextView)view.findViewById(R.id.helpmessagechartitemtvsercontent);
            serviceImage = (ImageView)view.findViewById(R.id.helpmessagechartitemivsercontent);
            userImage = (ImageView)view.findViewById(R.id.helpmessagechartitemivusecontent);
        }
    }

    /**
     * Builds a full-screen dialog whose zoomable photo view loads the given address through Glide.
     * The close icon dismisses it, and HomeManager receives the dialog and content view to show
     * it.
     */
    private void showImageDialog(String imageUrl) {
        final CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_screen_show, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.ic_screen_show);
        Glide.with(context).load(imageUrl).into(photoView);
        ImageView close = (ImageView) view.findViewById(R.id.mainback_ivscreenfinish);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        HomeManager.getInstance().showFullScreenDialog(dialog, true, view, true);
    }

    /**
     * Shows the same dialog as showImageDialog, but sets an already decoded bitmap directly
     * instead of loading anything from the network.
     */
    private void showBitmapDialog(Bitmap bm) {
        final CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_screen_show, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.ic_screen_show);
        photoView.setImageBitmap(bm);
        ImageView close = (ImageView) view.findViewById(R.id.mainback_ivscreenfinish);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        HomeManager.getInstance().showFullScreenDialog(dialog, true, view, true);
    }
}
