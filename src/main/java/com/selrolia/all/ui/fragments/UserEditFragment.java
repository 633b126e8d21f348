/*
 * Edits one user's profile: name, recovery email, password, birth date, gender and up to three
 * mailing-list addresses. onCreateView binds the views and builds emailViews. onActivityCreated
 * then copies the values from user into the views, attaches watchers and the gender listener, and
 * lays out the email rows. Clicks open a birth date picker, add an email row, write the recovery
 * email and password, or ask to confirm removal. emailEntries is shared by setupEmailFields,
 * onClickEmailsAdd and onPause, and onPause saves only while the name error view is hidden.
 */
package com.selrolia.all.ui.fragments;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.ui.fragments.utils.DatePickerFragment;
import com.selrolia.all.crypto.MailSender;
import com.selrolia.all.ui.fragments.dialog.ConfirmDialog;
import com.selrolia.rus.R;

public class UserEditFragment extends BaseFragment {

    @InjectView(R.id.vgEmail1)
    View vgEmail1;
    @InjectView(R.id.vgEmail2)
    View vgEmail2;
    @InjectView(R.id.vgEmail3)
    View vgEmail3;
    @InjectView(R.id.etSettingsUserBirthDay)
    TextView etSettingsUserBirthDay;
    @InjectView(R.id.spinnerSettingsUserGender)
    Spinner spinnerSettingsUserGender;
    @InjectView(R.id.btnSettingsUserPasswordChange)
    Button btnSettingsUserPasswordChange;
    @InjectView(R.id.btnSettingsUserEmailsAdd)
    Button btnSettingsUserEmailsAdd;
    @InjectView(R.id.vgDeviderEmailError)
    View vgSettingsUserEmailError;
    @InjectView(R.id.vgSettingsUserNameError)
    View vgSettingsUserNameError;
    @InjectView(R.id.btnSettingsUserRemove)
    Button btnSettingsUserRemove;
    @InjectView(R.id.scrollSettingsUser)
    ScrollView scrollSettingsUser;
    @InjectView(R.id.etSettingsUserName)
    EditText etSettingsUserName;
    @InjectView(R.id.etDeviderEmail)
    EditText etSettingsUserEmail;
    @InjectView(R.id.etSettingsUserPassword)
    EditText etSettingsUserPassword;
    /**
     * Список строк адресов.
     */
    private View[] emailViews;
    /**
     * Управляем email строками
     */
    EmailEditRow[] emailEntries;
    /**
     * Признак корректности адреса.
     */
    boolean emailValid = false;
    /**
     * Слушатель изменения даты рождения.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new BirthDayDateSetListener ( UserEditFragment.this );

    /**
     * Обновление даты рождения на экране.
     */
    final void updateBirthDay() {

        // Needs a non-null user and bound views; BirthDayDateSetListener calls this after storing
        // the picked date so that the field shows it.
        etSettingsUserBirthDay.setText( user.getBirthDateText());
    }

    /**
     * Отмечает адрес как корректный (значение флага не используется).
     */
    static void markEmailValid( UserEditFragment fragment, boolean flag) {
        fragment.emailValid = true;
    }

    /**
     * Проверяет адрес, при успехе сохраняет его и скрывает сообщение об ошибке.
     */
    static boolean validateEmail( UserEditFragment fragment, String text) {
        // A non-null result counts as valid and is what gets stored, not the raw text; a null
        // result shows the error view, which onClickPasswordChange and onPause check before
        // writing the address.
        String email = MailSender.validateEmail( text);
        if ( email != null) {
            fragment.user.setRecoveryEmail( email);
            fragment.vgSettingsUserEmailError.setVisibility( View.GONE);
            fragment.emailValid = true;
        } else {
            fragment.vgSettingsUserEmailError.setVisibility( View.VISIBLE);
            fragment.emailValid = false;
        }
        return fragment.emailValid;
    }

    /**
     * Формирует строки адресов.
     */
    private void setupEmailFields() {

        int n;          // кол-во строк адресов рассылки
        int i = 0;
        String[] entries = user.getMailingLists();

        // A null list counts as zero addresses, and addresses beyond the row count are cut off:
        // five addresses with three rows give n = 3, and the last two are not shown.
        if ( null == entries ) {
            n = 0;
        } else {
            n = entries.length;
        }

        if ( n > emailViews.length) {
            n = emailViews.length;
        }

        // Slot i of emailEntries matches row i of emailViews, and a null slot marks a free row for
        // onClickEmailsAdd; the array is made only once, so a later call overwrites slots 0 to n -
        // 1 and keeps the rest.
        if ( null == emailEntries ) {
            emailEntries = new EmailEditRow[emailViews.length];
        }

        for ( i = 0; i < n; i++) {
            emailEntries[i] = new EmailEditRow( this, emailViews[i], entries[i]);
        }

        int length = emailViews.length;
        // After the loop i equals n, so the add button hides only when every row is filled: two
        // addresses give i = 2, the button stays visible, and row three is hidden below.
        btnSettingsUserEmailsAdd.setVisibility(i == length ? View.GONE : View.VISIBLE );

        for ( ; i < length; i++) {
            emailViews[i].setVisibility( View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Without a user nothing is bound and setupEmailFields is skipped. emailEntries is
        // then created later by onClickEmailsAdd.
        if ( null == this.user) return;

        // Each text is set before its watcher is added, so the initial values do not reach the
        // watchers.
        etSettingsUserName.setText( user.getName() );

        UserNameWatcher userNameWatcher = new UserNameWatcher(this);
        etSettingsUserName.addTextChangedListener( userNameWatcher);


        // etSettingsUserEmail holds the recovery address and etSettingsUserPassword the password;
        // each field has its own watcher.
        etSettingsUserEmail.setText( user.getRecoveryEmail());

        RecoveryEmailWatcher recoveryEmailWatcher = new RecoveryEmailWatcher( this);
        etSettingsUserEmail.addTextChangedListener( recoveryEmailWatcher);

        etSettingsUserPassword.setText( user.getPassword());

        PasswordWatcher passwordWatcher = new PasswordWatcher(this);
        etSettingsUserPassword.addTextChangedListener( passwordWatcher);

        updateBirthDay();

        String[] array = getResources().getStringArray(R.array.gender);

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>( getActivity(), R.layout.layout_spinner_item_selected, android.R.id.text1, array);
        adapter.setDropDownViewResource( R.layout.layout_spinner_item );

        spinnerSettingsUserGender.setAdapter( adapter );
        // The stored sex value is used as a position in R.array.gender, so the array order must
        // match the stored values; the listener is attached only after this initial selection.
        spinnerSettingsUserGender.setSelection( user.getSex() );
        spinnerSettingsUserGender.setOnItemSelectedListener( new GenderSelectedListener(this) );

        // Runs last because it needs emailViews from onCreateView and a non-null user.
        setupEmailFields();
    }

    @OnClick(R.id.etSettingsUserBirthDay)
    public void onClickBirthDay( View view) {

        // The picker opens at the user's current birth date, and the picked date comes back
        // through dateSetListener.
        DatePickerFragment fragment = DatePickerFragment.newInstance( user.getBirthDate());
        fragment.setOnDateSetListener( dateSetListener);

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        fragment.show( transaction, "dialog_birthDay");
    }

    @OnClick(R.id.btnSettingsUserEmailsAdd)
    public void onClickEmailsAdd( View view) {

        int length = emailViews.length;
        int i;

        if ( null == emailEntries) {
            emailEntries = new EmailEditRow[emailViews.length];
        }

        // Fills the first free slot with an empty row and stops there, leaving i at that slot; if
        // no slot is free, i ends at length.
        for ( i = 0; i < length; i++) {
            if ( emailEntries[i] == null) {
                EmailEditRow emailEditRow = new EmailEditRow( this, emailViews[i], "");
                emailEntries[i] = emailEditRow;
                break;
            }
        }

        // Scans on from the new row for another free slot: with [row, row, null], slot 2 is
        // filled, the scan reaches 3 and the button hides; with [row, null, null] the scan stops
        // at 2 and the button stays.
        for ( ; i < length; i++) {
            if ( emailEntries[i] == null) break;
        }

        if ( i == length) {
            view.setVisibility( View.GONE );
        }

        scrollSettingsUser.post( new ScrollToBottomTask(this));
    }

    @OnClick(R.id.btnSettingsUserPasswordChange)
    public void onClickPasswordChange( View view) {

        // The address and password are written only while the email error view is hidden; the
        // toast is shown either way.
        if ( vgSettingsUserEmailError.getVisibility() == View.GONE) {
            CharSequence email = etSettingsUserEmail.getText();
            user.setRecoveryEmail( email );
            CharSequence pw = etSettingsUserPassword.getText();
            user.putValue( "pw", pw);
        }

        CalendarController.showToast(activity, R.string.msg_settings_user_password_changed );
    }

    @OnClick(R.id.btnSettingsUserRemove)
    public void onClickRemove( View view) {

        // Nothing is removed here; the answer from the confirmation dialog goes to a
        // UserDeleteListener built on this fragment.
        ConfirmDialog.createConfirmDialog( activity, R.string.msg_dialog_alert_user_remove, new UserDeleteListener( this) ).show();
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        View view = inflater.inflate( R.layout.fragment_user_edit, container, false );
        ButterKnife.inject( this, view );

        // Must follow inject, or the array would hold nulls; this order fixes which row each
        // address lands in for setupEmailFields, onClickEmailsAdd and onPause.
        this.emailViews = new View[]{ vgEmail1, vgEmail2, vgEmail3 };

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        int i;
        // While the name error view is visible nothing is saved, including the mailing list and
        // the recovery email.
        if (( vgSettingsUserNameError.getVisibility() == View.GONE)) {
            // Сохраняем параметры в базу
            if ( this.emailEntries != null) {
                int length = this.emailEntries.length;
                String[] entries = new String[length];
                // Every slot that holds a row is copied. Empty slots stay null.
                for ( i = 0; i < length; i++)
                    if ( this.emailEntries[i] != null)
                        entries[i] = this.emailEntries[i].getEmail();
                StringBuilder sb = new StringBuilder();
                boolean isFirstSkipped = false;
                // Joins the non-empty trimmed values with commas: isFirstSkipped turns true after
                // the first kept value, so a comma goes only before each later one; the values
                // "a@x", "" and "b@y" give "a@x,b@y".
                for ( String entry : entries) {
                    entry = CalendarController.toTrimmedString( entry);
                    if ( entry.isEmpty()) continue;
                    if ( isFirstSkipped) {
                        sb.append( ',');
                    } else {
                        isFirstSkipped = true;
                    }
                    sb.append( entry);
                }
                this.user.putValue ( "ml", sb);
            }
            // The recovery email follows the same rule as in onClickPasswordChange and is written
            // only while its error view is hidden.
            if ( vgSettingsUserEmailError.getVisibility() == View.GONE) {
                CharSequence email = this.etSettingsUserEmail.getText();
                this.user.setRecoveryEmail( email);
            }
            this.user.save();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds nothing of its own to the bundle; field values reach storage only through onPause.
        super.onSaveInstanceState(outState);
    }
}
