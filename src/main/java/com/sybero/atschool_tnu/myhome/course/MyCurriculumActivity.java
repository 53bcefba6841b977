/*
 * Shows the curriculum as two pages of an ATNoScrollViewPager: page 0 is a TableFragment and page
 * 1 is a LineFragment. Both are built once in setupViewPage and served by SelectionPageAdapter
 * from pageViewList. Two throttled buttons choose the page by index. The back text and the system
 * back key both start CourseMemuActivity and finish this screen, because the menu finished itself
 * when it opened this one. onCreate must look up the views before it subscribes to clicks or
 * attaches the adapter.
 */
package com.sybero.atschool_tnu.myhome.course;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.base.ATFragment;
import com.sybero.atschool_tnu.base.ATNoScrollViewPager;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class MyCurriculumActivity extends AppCompatActivity {

    private Button amcBtnTableView;
    private Button amcBtnLineView;
    private TextView amcTvBackText;
    private ATNoScrollViewPager amcSvpViewPager;

    //把新增的頁面放在這
    private ArrayList<ATFragment> pageViewList;



    //表格式 按鈕
    private Consumer<? super Unit> amcBtnTableViewClick = new Consumer<Unit>(){
        @Override
        public void accept(Unit v) throws Exception {
            // Index 0 must match the position at which setupViewPage added TableFragment.
            amcSvpViewPager.setCurrentItem(0);
        }
    };


    //列表式 按鈕
    private Consumer<? super Unit> amcBtnLineViewClick = new Consumer<Unit>(){
        @Override
        public void accept(Unit v) throws Exception {
            amcSvpViewPager.setCurrentItem(1);
        }
    };


    //內容回上頁 按鈕
    private Consumer<? super Unit> amcTvBackTextClick = new Consumer<Unit>(){
        @Override
        public void accept(Unit v) throws Exception {
            //回到目錄頁
            Intent intent = new Intent(MyCurriculumActivity.this, CourseMemuActivity.class);
            startActivity(intent);
            finish();
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_curriculum);

        initComponent();
        initOnClick();
        setupViewPage();
    }


    //新增viewPage
    private void setupViewPage(){

        pageViewList = new ArrayList<>();

        //新增view資料
        TableFragment tableFragment = new TableFragment();
        // These insert positions fix the page indices the two buttons use, so reordering the adds
        // changes which button shows which page.
        pageViewList.add(0, tableFragment);

        LineFragment lineFragment = new LineFragment();
        pageViewList.add(1, lineFragment);


        //將數據提交給適配器
        amcSvpViewPager.setAdapter(new SelectionPageAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of one keeps the page that is off screen alive, so
        // switching pages does not recreate either fragment's view.
        amcSvpViewPager.setOffscreenPageLimit(1);
        amcSvpViewPager.setCurrentItem(0);


    }


    //取得按鈕事件
    private void initOnClick() {

        // Each control reacts only to the first click in any one-second window.
        RxView.clicks(amcTvBackText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(amcTvBackTextClick);
        RxView.clicks(amcBtnTableView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(amcBtnTableViewClick);
        RxView.clicks(amcBtnLineView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(amcBtnLineViewClick);
    }




    //取得位置編號
    private void initComponent() {

        amcTvBackText = findViewById(R.id.amcTvBackText);
        amcSvpViewPager = findViewById(R.id.amcSvpViewPager);
        amcBtnTableView = findViewById(R.id.amcBtnTableView);
        amcBtnLineView = findViewById(R.id.amcBtnLineView);
    }




    //把pageView的頁面抓出
    private class SelectionPageAdapter extends FragmentPagerAdapter {

        public SelectionPageAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {

            // Returns the prebuilt instance from pageViewList, which setupViewPage fills before it
            // calls setAdapter.
            return pageViewList.get(position);
        }


        @Override
        public int getCount() {

            return pageViewList.size();
        }
    }


    @Override
    public void onBackPressed() {
        //回到目錄頁
        Intent intent = new Intent(MyCurriculumActivity.this, CourseMemuActivity.class);
        // The system back key acts like the back text: it starts the menu again instead of
        // returning to it, because the menu is no longer on the back stack.
        startActivity(intent);
        finish();
    }




}
