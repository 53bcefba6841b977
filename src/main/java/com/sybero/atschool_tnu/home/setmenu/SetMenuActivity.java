/*
 * Shows the menu list held by ArrayMgr in a vertical list the user can reorder by dragging, and
 * saves that order to SQLite. onCreate copies each item's fields into parallel lists and rebuilds
 * the adapter from them. The adapter and the drag callback both work on sMenuArray, which is also
 * the list saved. Saving asks first, then clears the table, writes every item in list order, reads
 * the rows back into ArrayMgr and sets the "MENULIST" preference to "Y".
 */
package com.sybero.atschool_tnu.home.setmenu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.api.Menu_Response_List;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.sqlitedb.FirstMenuDbHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;
import com.zyao89.view.zloading.ZLoadingView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Unit;

public class SetMenuActivity extends AppCompatActivity {

    /*setMenu*/
    private List<Menu_Response_List> sMenuArray;
    /**
     * Parallel copies of each item's fields: index i in every list belongs to the same item. They
     * keep the order loaded from ArrayMgr, not the dragged order, and only feed the adapter
     * rebuild.
     */
    private List<String> menuAp_no = new ArrayList<>();
    private List<String> menuName = new ArrayList<>();
    private List<String> menuIcon = new ArrayList<>();
    private List<String> menuHide = new ArrayList<>();
    private List<String> menuFilename = new ArrayList<>();
    private List<String> menuType = new ArrayList<>();
    /**
     * Bounds both the adapter rebuild, which reads index i from the parallel lists, and the save
     * loop, which reads index i from sMenuArray.
     */
    private int iMenuArrayCount = 0;

    /*sqlite使用List*/
    private List<Menu_Response_List> sqlArrayList;

    /*sqlite*/
    private FirstMenuDbHelper menuDb;
    /* 是否有設定過主選單資料 Y有 N無*/
    private String checkSetMenu = "N";


    private RecyclerView asmRvMenuListView; //主選單listView
    private MyMenuAdapter myMenuAdapter;
    private ImageView asmIvBackImg; //back
    private TextView asmTvSave;//建立
    private ZLoadingView asmZlvloading;//loadingView
    private TextView asmTvNextBackground;//loading存在時，背景轉灰色


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponent looks up views. initComponent must run
        // before initOnClick and initSetRecyclerView use them, openDB before showAll, and
        // initSetArray before the rebuild reads its lists.
        setContentView(R.layout.activity_set_menu);

        /*初始化元件*/
        initComponent();
        /*元件OnClick*/
        initOnClick();
        /*openSqlite*/
        openDB();
        /*主選單清單array*/
        initSetArray();
        /*listView*/
        initSetRecyclerView();

        /*sqlite的資料*/
        sqlArrayList = menuDb.showAll();

        /*記錄是否有做過，有做過會有資料了，則顯示Y*/
        checkSetMenu = atUserMgr.getMyMenuList();

    }

    /*crate open db*/
    private void openDB() {
        // One helper is kept for the life of the screen and serves showAll, deleteAll and addData.
        menuDb = new FirstMenuDbHelper(this);
    }

    private void initOnClick() {
        // throttleFirst lets only the first click in each 1000 ms through, so a double tap does
        // not call finish or open the save dialog twice.
        RxView.clicks(asmIvBackImg)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(asmIvBackImgClick);

        RxView.clicks(asmTvSave)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(asmTvSaveClick);
    }

    /*
     * back
     */
    private Consumer<? super Unit> asmIvBackImgClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    /*save
     * */
    private Consumer<? super Unit> asmTvSaveClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            showSaveMessage();
        }
    };

    /*確定要設定主選單？*/
    private void showSaveMessage() {
        // Only a positive button is set: dismissing the dialog any other way leaves the database
        // and the preference untouched.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.CheckSaveMenuMessage))
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    // The table is emptied first so the saved rows are exactly the current list;
                    // the flag is written with commit, which writes synchronously.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        /*確定選單沒問題的話把原來的資料刪除*/
                        menuDb.deleteAll();
                        /*再新增資料*/
                        saveSqliteDb();

                        /*記錄使用者有做主選單了*/
                        getSharedPreferences("atSchool", MODE_PRIVATE).edit().putString("MENULIST", "Y").commit();
                    }
                })
                .show();

    }

    /*save sqlite selectoptyion ->db*/
    private void saveSqliteDb() {
        // Rows are added in sMenuArray's current order, which includes drag moves: dragging the
        // third item to the top makes it the first addData call.
        for (int i = 0; i < iMenuArrayCount; i++) {
            menuDb.addData(
                    sMenuArray.get(i).getAp_no(),
                    sMenuArray.get(i).getName(),
                    sMenuArray.get(i).getFilename(),
                    sMenuArray.get(i).getIcon(),
                    sMenuArray.get(i).getHide(),
                    sMenuArray.get(i).getType()
            );
        }

        // Reads back what was stored and hands it to ArrayMgr, so other screens reading ArrayMgr
        // get the saved list.
        sqlArrayList = menuDb.showAll();
        ArrayMgr.setMenu_Array(sqlArrayList);
    }

    /*menu array*/
    private void initSetArray() {
        /*RestApi return menu_list*/
        sMenuArray = ArrayMgr.getMenu_Array();

        /*RestApi return menu_list count*/
        iMenuArrayCount = ArrayMgr.getMenu_Array_Count();

        // With a count of zero the lists stay empty and the adapter shows no rows.
        if (iMenuArrayCount > 0) {
            for (Menu_Response_List menuList : sMenuArray) {
                menuAp_no.add(menuList.getAp_no());
                menuName.add(menuList.getName());
                menuFilename.add(menuList.getFilename());
                menuIcon.add(menuList.getIcon());
                menuHide.add(menuList.getHide());
                menuType.add(menuList.getType());
            }
        }

    }

    /*初始化元件*/
    private void initComponent() {
        asmRvMenuListView = findViewById(R.id.asmRvMenuListView);
        asmIvBackImg = findViewById(R.id.asmIvBackImg);
        asmTvSave = findViewById(R.id.asmTvSave);
        asmZlvloading = findViewById(R.id.asmZlvloading);
        asmTvNextBackground = findViewById(R.id.asmTvNextBackground);
    }

    /*RecyclerView*/
    private void initSetRecyclerView() {
        RecyclerView.LayoutManager layoutManager;
        // Vertical list with a divider between rows.
        asmRvMenuListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        layoutManager = new LinearLayoutManager(this);
        asmRvMenuListView.setLayoutManager(layoutManager);

        myMenuAdapter = new MyMenuAdapter();
        asmRvMenuListView.setAdapter(myMenuAdapter);
        setRecyclerFunction(asmRvMenuListView);
        // removeAll swaps sMenuArray for a new empty list, so the adapter's rows come only from
        // the parallel lists and the list loaded from ArrayMgr is no longer the one this activity
        // holds.
        myMenuAdapter.removeAll();
        // With a count of 3, three items are appended and notifyItemInserted is called for
        // positions 0, 1 and 2.
        for (int i = 0; i < iMenuArrayCount; i++) {
            myMenuAdapter.add(new Menu_Response_List(
                    menuAp_no.get(i),
                    menuName.get(i),
                    menuFilename.get(i),
                    menuIcon.get(i),
                    menuHide.get(i),
                    menuType.get(i)
            ));
        }
    }

    /**
     * Reads and writes the activity's sMenuArray directly, so the drag order and the saved order
     * are the same list.
     */
    private class MyMenuAdapter extends RecyclerView.Adapter<MyMenuAdapter.ViewHolder> implements com.sybero.atschool_tnu.base.ItemTouchHelper {

        private String tempID;

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // A swap exchanges just the two positions: moving 0 to 2 in [A,B,C] gives [C,B,A].
            Collections.swap(sMenuArray, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public SetMenuActivity.MyMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_setmenu_item, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SetMenuActivity.MyMenuAdapter.ViewHolder holder, int position) {
            Menu_Response_List menu_response_list = sMenuArray.get(position);

            if (holder instanceof ViewHolder) {  // glide 圖片 load進itemImg
                // Icon file name is appended to a fixed image path; the image is center-cropped,
                // then rounded with radius 0 and margin 0.
                Glide.with(holder.itemImg)
                        .load("https://portal.school.example/skin/school/image/" + menu_response_list.getIcon())
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL))))
                        .into(holder.itemImg);

                // The item whose filename is "Login2" changes its label with the login state.
                if ("Login2".equals(menu_response_list.getFilename())) {
                    /*有登入帳號就顯示 登出與系統設定，不然用原名稱*/
                    tempID = atUserMgr.getMyUserID();
                    // A null or empty user ID counts as logged out, so the item keeps its own
                    // name.
                    if (tempID == null || "".equals(tempID)) {
                        holder.itemName.setText(menu_response_list.getName());
                    } else {
                        holder.itemName.setText("登出與系統設定");
                    }

                } else {
                    holder.itemName.setText(menu_response_list.getName());
                }

            }

        }

        @Override
        public int getItemCount() {
            // Guards against a null list and reports zero rows.
            return sMenuArray != null ? sMenuArray.size() : 0;
        }

        public void add(Menu_Response_List menuItems) {
            sMenuArray.add(menuItems);
            // Position of the newly appended last item: after an add that brings the size to 3,
            // position 2.
            notifyItemInserted(sMenuArray != null ? sMenuArray.size() - 1 : 0);
        }

        public void removeAll() {
            // A new list, not a cleared one.
            sMenuArray = new ArrayList<>();
            notifyDataSetChanged();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView itemImg;
            TextView itemName;

            public ViewHolder(View itemView) {
                super(itemView);
                itemImg = itemView.findViewById(R.id.itemImg);
                itemName = itemView.findViewById(R.id.itemName);
            }

        }

    }

    /*Item移動的方法*/
    private void setRecyclerFunction(RecyclerView recyclerView) {
        // Only up and down drags are enabled; swipe flags are 0, so no swipe gesture is
        // recognized.
        new ItemTouchHelper(
                new ItemTouchHelper.Callback() {
                    @Override
                    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        int itemDrag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                        int itemSwipe = 0;
                        return makeMovementFlags(itemDrag, itemSwipe);
                    }

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Moves the item by removing it at fromPosition and inserting it at
                        // toPosition, which shifts the items between: moving 0 to 2 in [A,B,C]
                        // gives [B,C,A].
                        int fromPosition = viewHolder.getAdapterPosition();
                        int toPosition = target.getAdapterPosition();
                        myMenuAdapter.notifyItemMoved(fromPosition, toPosition);
                        sMenuArray.add(toPosition, sMenuArray.remove(fromPosition));
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                    }
                }
        ).attachToRecyclerView(recyclerView);
    }
}
