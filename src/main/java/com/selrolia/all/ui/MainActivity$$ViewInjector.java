/*
 * Connects MainActivity to its layout: inject looks up each id in source through the ButterKnife
 * Finder, stores the result in the matching package-visible field of target, and gives twelve of
 * the views a click listener, while reset nulls the same fields again. Lookups run strictly one
 * after another, so when one throws, every field and listener before it is already set and the
 * rest stay untouched. The listeners hold target and send main-menu ids to onClickMainMenuBtn and
 * tab or right-menu ids to onClickRightMenuBtn. MainActivity.onCreate reaches this through
 * ButterKnife.inject(this) right after setContentView, so the lookups search the inflated
 * activity_main layout.
 */
package com.selrolia.all.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;

/**
 * Binds MainActivity's fields to views in source and attaches their click handlers. All eighteen
 * views are required. A missing id throws IllegalStateException naming the field, so the layout
 * must contain every one.
 */
public class MainActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it, and each of them calls back
   * into that same activity instance.
   */
  public static void inject(Finder finder, final com.selrolia.all.ui.MainActivity target, Object source) {
    // One local is reused for every lookup; each value is checked and stored before the next
    // findById overwrites it.
    View view;
    // Each id has to stay paired with the field its error message names. A lookup is
    // null-checked before the field is set.
    view = finder.findById(source, com.selrolia.rus.R.id.imBtnScreenMain);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296260' for field 'imBtnScreenMain' and method 'onClickMainMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imBtnScreenMain = view;
    // MainScreenClickListener forwards to onClickMainMenuBtn, whose default branch handles this id
    // by asking for the default screen.
    view.setOnClickListener(new MainScreenClickListener(target));
    view = finder.findById(source, com.selrolia.rus.R.id.imBtnScreenUsersEdit);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296262' for field 'imBtnScreenUserEdit' and method 'onClickMainMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imBtnScreenUserEdit = view;
    // The listener passes on the clicked view, so onClickMainMenuBtn can tell the buttons apart by
    // v.getId(); the same pattern repeats for each anonymous listener below.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickMainMenuBtn(v);
        }
      }
    );
    // Right-menu and tab buttons go to onClickRightMenuBtn, which hands the id to whichever
    // fragment registered itself as right-menu listener, or does nothing if none has.
    view = finder.findById(source, com.selrolia.rus.R.id.btnRightMenuDel);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296271' for field 'btnRightMenuDel' and method 'onClickRightMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnRightMenuDel = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickRightMenuBtn(v);
        }
      }
    );
    view = finder.findById(source, com.selrolia.rus.R.id.btnTabGraph);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296267' for field 'btnTabGraph' and method 'onClickRightMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnTabGraph = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickRightMenuBtn(v);
        }
      }
    );
    view = finder.findById(source, com.selrolia.rus.R.id.imBtnScreenResults);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296261' for field 'imBtnScreenResults' and method 'onClickMainMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imBtnScreenResults = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickMainMenuBtn(v);
        }
      }
    );
    // Text views are bound without listeners; setUserInfo fills this one and tvMainUserInfo.
    view = finder.findById(source, com.selrolia.rus.R.id.tvMainUserName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296273' for field 'tvMainUserName' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException when the layout has a different view type at this id; the
    // later TextView and ImageView casts work the same way.
    target.tvMainUserName = (android.widget.TextView) view;
    view = finder.findById(source, com.selrolia.rus.R.id.imBtnScreenUsers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296264' for field 'imBtnScreenUsers' and method 'onClickMainMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imBtnScreenUsers = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickMainMenuBtn(v);
        }
      }
    );
    view = finder.findById(source, com.selrolia.rus.R.id.btnTabJournal);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296268' for field 'btnTabJournal' and method 'onClickRightMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnTabJournal = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickRightMenuBtn(v);
        }
      }
    );
    // loRightMenu and iconHTestTimer get no listener; MainActivity only changes their state, for
    // loRightMenu its visibility in setRightMenuListener.
    view = finder.findById(source, com.selrolia.rus.R.id.loRightMenu);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296266' for field 'loRightMenu' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.loRightMenu = view;
    view = finder.findById(source, com.selrolia.rus.R.id.iconHTestTimer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296275' for field 'iconHTestTimer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.iconHTestTimer = view;
    view = finder.findById(source, com.selrolia.rus.R.id.btnTabData);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296269' for field 'btnTabData' and method 'onClickRightMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnTabData = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickRightMenuBtn(v);
        }
      }
    );
    view = finder.findById(source, com.selrolia.rus.R.id.imBtnScreenHelp);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296263' for field 'imBtnScreenHelp' and method 'onClickMainMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imBtnScreenHelp = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickMainMenuBtn(v);
        }
      }
    );
    view = finder.findById(source, com.selrolia.rus.R.id.imBtnScreenAlarms);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'imBtnScreenAlarms' for field 'imBtnScreenAlarms' and method 'onClickMainMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.imBtnScreenAlarms = view;
    // This button alone gets a MainMenuClickListener built around target in place of an anonymous
    // listener or MainScreenClickListener.
    view.setOnClickListener(new MainMenuClickListener(target));
    view = finder.findById(source, com.selrolia.rus.R.id.tvMainUserInfo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296274' for field 'tvMainUserInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tvMainUserInfo = (android.widget.TextView) view;
    view = finder.findById(source, com.selrolia.rus.R.id.imBtnScreenRunMeasure);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296265' for field 'imBtnScreenRunMeasure' and method 'onClickMainMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Typed as ImageView because updateRunMeasureButton swaps its icon with setImageResource.
    target.imBtnScreenRunMeasure = (android.widget.ImageView) view;
    // RunMeasureClickListener also forwards to onClickMainMenuBtn, which routes this id to
    // startMeasure and returns without marking the button selected.
    view.setOnClickListener(new RunMeasureClickListener(target));
    // showUserInfoBlock and hideUserInfoBlock toggle this container's visibility.
    view = finder.findById(source, com.selrolia.rus.R.id.blockMainUserInfo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296272' for field 'blockMainUserInfo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.blockMainUserInfo = view;
    view = finder.findById(source, com.selrolia.rus.R.id.btnRightMenuMail);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296270' for field 'btnRightMenuMail' and method 'onClickRightMenuBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.btnRightMenuMail = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClickRightMenuBtn(v);
        }
      }
    );
    // This lookup runs last, so when it throws, all seventeen other fields and every listener are
    // already set.
    view = finder.findById(source, com.selrolia.rus.R.id.textHTestTimer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296276' for field 'textHTestTimer' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.textHTestTimer = (android.widget.TextView) view;
  }

  /**
   * Clears only the fields: listeners attached in inject stay on the views and still hold target,
   * and a rightMenuButtons array MainActivity has already built keeps the old views. Afterwards
   * methods that use these fields without a null check, such as updateRunMeasureButton or
   * setRightMenuListener, throw NullPointerException, while showUserInfoBlock, hideUserInfoBlock
   * and setUserInfo test blockMainUserInfo first and skip their view work.
   */
  public static void reset(com.selrolia.all.ui.MainActivity target) {
    target.imBtnScreenMain = null;
    target.imBtnScreenUserEdit = null;
    target.btnRightMenuDel = null;
    target.btnTabGraph = null;
    target.imBtnScreenResults = null;
    target.tvMainUserName = null;
    target.imBtnScreenUsers = null;
    target.btnTabJournal = null;
    target.loRightMenu = null;
    target.iconHTestTimer = null;
    target.btnTabData = null;
    target.imBtnScreenHelp = null;
    target.imBtnScreenAlarms = null;
    target.tvMainUserInfo = null;
    target.imBtnScreenRunMeasure = null;
    target.blockMainUserInfo = null;
    target.btnRightMenuMail = null;
    target.textHTestTimer = null;
  }
}
