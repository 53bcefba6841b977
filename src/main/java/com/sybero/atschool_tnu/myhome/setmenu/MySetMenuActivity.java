/*
 * Lets the user reorder the home menu by dragging rows, then saves that order to SQLite. onCreate
 * copies the menu list from ArrayMgr into six parallel string lists, then rebuilds the adapter's
 * list from them as a new list owned by this activity. Drags move entries in that list, and
 * nothing is stored until the save dialog is confirmed. Confirming empties the table, writes the
 * rows in their current order and passes the read-back rows to ArrayMgr. Both the back image and
 * the system back key start MyHomeActivity before finishing.
 */
package com.sybero.atschool_tnu.myhome.setmenu;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.api.Menu_Response_List;
import com.sybero.atschool_tnu.myhome.MyHomeActivity;
import com.sybero.atschool_tnu.sqlitedb.MyMenuDbHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Unit;

//我的首頁-我的menu設定
public class MySetMenuActivity extends AppCompatActivity {

    private ImageView amsmIvBackImg; //回到主edu
    private TextView amsmTvSave; //確認儲存selected對應
    private RecyclerView amsmRvMenuListView; //存放選單列表，可拖拉調整順序
    private MyMenuAdapter myMenuAdapter;
    /**
     * Backing list of the adapter: drags reorder it and saveSqliteDb writes it. After
     * initSetRecyclerView it is a list created here, not the one ArrayMgr returned.
     */
    private List<Menu_Response_List> sMenuArray;
    /**
     * Snapshot of the table, read in onCreate and read again after each save.
     */
    private List<Menu_Response_List> sqlArrayList;
    /**
     * Count taken from ArrayMgr. It bounds both the rebuild loop and the save loop, so if it
     * exceeds the size of the parallel lists or of sMenuArray, get(i) throws.
     */
    private int iMenuArrayCount = 0;



    //Sqlite資料庫
    private MyMenuDbHelper menuDb;
    /**
     * The six lists are parallel: index i in each holds one field of the same menu entry.
     * initSetArray appends to them once per onCreate.
     */
    private List<String> menuAp_no = new ArrayList<>();
    private List<String> menuName = new ArrayList<>();
    private List<String> menuIcon = new ArrayList<>();
    private List<String> menuHide = new ArrayList<>();
    private List<String> menuFilename = new ArrayList<>();
    private List<String> menuType = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_set_menu);
        initComponent();
        initOnClick();

        openDB();
        sqlArrayList = menuDb.showAll();
        // Must run before initSetRecyclerView, which reads the parallel lists and the count that
        // this call fills.
        initSetArray();
        initSetRecyclerView();
    }

    private void openDB() {
        menuDb = new MyMenuDbHelper(this);
    }

    //初始化RecyclerView
    private void initSetRecyclerView() {
        amsmRvMenuListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        amsmRvMenuListView.setLayoutManager(linearLayoutManager);

        myMenuAdapter = new MyMenuAdapter();
        amsmRvMenuListView.setAdapter(myMenuAdapter);

        setRecyclerFunction(amsmRvMenuListView);

        // removeAll points sMenuArray at a new empty list. The loop below appends rebuilt entries
        // to it, and later drags never touch the list ArrayMgr handed out.
        myMenuAdapter.removeAll();
        for (int i = 0; i < iMenuArrayCount; i++) {

            // The constructor takes ap_no, name, filename, icon, hide, type in that order, which
            // differs from the order the lists are declared in. Swapping two arguments would move
            // values into the wrong fields.
            myMenuAdapter.add(new Menu_Response_List(menuAp_no.get(i), menuName.get(i), menuFilename.get(i), menuIcon.get(i), menuHide.get(i), menuType.get(i)));
        }
    }

    // 設置拖拉功能，調整列表項目的順序
    private void setRecyclerFunction(RecyclerView recyclerView) {

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            // Only up and down drags are accepted; with zero swipe flags onSwiped is never called.
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

                    /**初始化可接收的狀態值*/
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN; //上，下
                final int swipeFlags = 0;//不接收滑動為零

                return makeMovementFlags(dragFlags, swipeFlags);//返回一個接受的狀態值
            }
            //重新排序

            //移動到上或下//change order
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                myMenuAdapter.notifyItemMoved(fromPosition, toPosition);

                // Remove-then-insert shifts the entries between the two positions. For example,
                // [A,B,C] with from 0 and to 2 becomes [B,C] and then [B,C,A], so the list matches
                // the row order the adapter was just told about.
                sMenuArray.add(toPosition,sMenuArray.remove(fromPosition));

                // Returning true tells ItemTouchHelper the move was applied, so the dragged row
                // stays at its new position.
                return true;

            }

            //滑動動作
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            }
        };

        //代表功能來自Recyclerview
        ItemTouchHelper helper = new ItemTouchHelper(callback);

        helper.attachToRecyclerView(recyclerView);
    }

    private void initSetArray() {
        // 從登入取得的選單陣列
        sMenuArray = ArrayMgr.getMenu_Login_Array();
        // The count comes separately from the list; the loops in initSetRecyclerView and
        // saveSqliteDb assume it is no larger than the list's size.
        iMenuArrayCount = ArrayMgr.getMenu_Login_Array_Count();

        if (iMenuArrayCount > 0) {

            // Copies every entry in the list, whatever the count is. When the count is zero
            // nothing is copied, and the page shows no rows.
            for (Menu_Response_List menu : sMenuArray) {

                menuAp_no.add(menu.getAp_no());
                menuName.add(menu.getName());
                menuFilename.add(menu.getFilename());
                menuIcon.add(menu.getIcon());
                menuHide.add(menu.getHide());
                menuType.add(menu.getType()); //取得標籤
            }
        }
    }

    //元件初始化
    private void initComponent() {
        amsmIvBackImg = findViewById(R.id.amsmIvBackImg);
        amsmTvSave = findViewById(R.id.amsmTvSave);
        amsmRvMenuListView = findViewById(R.id.amsmRvMenuListView);
    }

    //元件onclick
    private void initOnClick() {

        RxView.clicks(amsmIvBackImg).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(amsmIvBackImgClick);

        RxView.clicks(amsmTvSave).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(amsmTvSaveClick);
    }

    private Consumer<? super Unit> amsmIvBackImgClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Starts a new MyHomeActivity and finishes this one, rather than simply returning to
            // the screen below it.
            Intent intent = new Intent(MySetMenuActivity.this,MyHomeActivity.class);
            startActivity(intent);
            MySetMenuActivity.this.finish();
        }
    };


    private Consumer<? super Unit> amsmTvSaveClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {

            //儲存按鈕
            showSaveMessage();
        }
    };

    //另外寫的按手機鈕會叫出OnBackPressed()返回事件再去finish() 會再重新產生上一頁
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, MyHomeActivity.class));
        finish();
    }


    //顯示儲存訊息
    private void showSaveMessage() {

        // Only the positive button saves; closing the dialog any other way leaves the table
        // unchanged.
        new AlertDialog.Builder(this).setMessage(getString(R.string.CheckSaveMenuMessage)).setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Emptying the table first keeps the rows written next from being added to the
                // previous set.
                menuDb.deleteAll();
                saveSqliteDb();
            }

        }).show();
    }

    //儲存Sqlite DB
    private void saveSqliteDb() {

        // Rows are written in list order, so the row shown at position i is the i-th row added.
        // Only the first iMenuArrayCount entries are written.
        for (int i = 0; i < iMenuArrayCount; i++) {
            menuDb.addData(sMenuArray.get(i).getAp_no(), sMenuArray.get(i).getName(), sMenuArray.get(i).getFilename(), sMenuArray.get(i).getIcon(), sMenuArray.get(i).getHide(), sMenuArray.get(i).getType());
        }

        //將目前已經存入資料庫的資料再重新放到sqlArrayList顯示
         sqlArrayList = menuDb.showAll();

        // Reads back what was stored and hands it to ArrayMgr so other pages get the new order.
        ArrayMgr.setMenu_Login_Array(sqlArrayList);
    }


    /////////////////////////////////////////////////////////////
    /**
     * 以下寫 Adapter 對於 RecyclerView UI 的顯示
     */
    //獨立,此MyMenuAdapter只供給MySetMenuActivity使用
    private class MyMenuAdapter extends RecyclerView.Adapter<MyMenuAdapter.ViewHolder> implements com.sybero.atschool_tnu.base.ItemTouchHelper {

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {

            // For adjacent positions a swap gives the same result as the remove-and-insert in
            // onMove. For positions further apart, only the two entries trade places.
            Collections.swap(sMenuArray,fromPosition,toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        //MyMenuAdapter change View
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.recyclerview_setmenu_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;

        }

        //MyMenuAdapter insert Data
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Reads sMenuArray directly, so adapter positions must match list indexes; onMove
            // keeps them in step by pairing notifyItemMoved with the same move on the list.
            Menu_Response_List menuResponseList = sMenuArray.get(position);

            if (holder instanceof ViewHolder) {

                // Glide is tied to the image view, so a load for a recycled holder replaces its
                // earlier request. The icon is center-cropped and then given a rounded-corner
                // transform with radius 0 and margin 0.
                Glide.with(holder.itemImg)
                        .load("https://newinfo.school.example/skin/app/image/" + menuResponseList.getIcon())
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL))))
                        .into(holder.itemImg);

                holder.itemName.setText(menuResponseList.getName());

            }

        }

        @Override
        public int getItemCount() {

            // Reports zero rows while the list has not been assigned.
            return sMenuArray != null ? sMenuArray.size() : 0;

        }


        //新增資料，加在列表最後
        public void add(Menu_Response_List MenuResponseList) {

            sMenuArray.add(MenuResponseList);
            // Notifies the last index, because that is where the entry was just appended.
            notifyItemInserted(sMenuArray != null ? sMenuArray.size() - 1 : 0);
        }



        //MyMenuAdapter ViewHolder extend RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView itemImg;
            TextView itemName;


            public ViewHolder(View itemView) {
                super(itemView);

                itemImg = itemView.findViewById(R.id.itemImg);
                itemName = itemView.findViewById(R.id.itemName);

            }


        }


        //移除這個資料集合/是將資料集歸零
        public void removeAll() {
            // Replaces the list instead of clearing it, so a list obtained elsewhere is left as it
            // was.
            sMenuArray = new ArrayList<Menu_Response_List>();
            notifyDataSetChanged();

        }
    }

}
