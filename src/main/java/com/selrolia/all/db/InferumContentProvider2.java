/*
 * Content provider built on the ProviGen library, registering the user, measurement and reminder
 * contract classes with ProviGenProvider; the constructor can throw InvalidContractException.
 */
package com.selrolia.all.db;

import com.selrolia.all.db.store.MeasurementContract;
import com.selrolia.all.db.store.ReminderContract;
import com.selrolia.all.db.store.UserContract;
import com.tjeannin.provigen.InvalidContractException;
import com.tjeannin.provigen.ProviGenProvider;

public class InferumContentProvider2 extends ProviGenProvider{
  public InferumContentProvider2() throws InvalidContractException
  {
    super(new Class[] {
            UserContract.class,
            MeasurementContract.class,
            ReminderContract.class
    });
  }
}
