/*
 * Stand-in for the RAID agent library (autoraidclass): a combo box over a list of setting values.
 * Item i shows itemStrings[i] for the value valueList[i]; subclasses make the strings.
 */
package autoraidclass.data;

import javax.swing.JComboBox;

public abstract class MyComboBox extends JComboBox {
  protected String[] itemStrings;
  protected int[] valueList;
  protected int defValue;
  /** What getSelectedValueListIndex adds to the selected index (the controller's first code). */
  protected int baseIndex;

  /** Makes itemStrings for valueList. */
  public abstract void makeItemStrings();

  /** Shows the valid values of a setting. */
  public void setData(ValidValueList values) {
    valueList = values.values;
    defValue = values.defValue;
    makeItemStrings();
    removeAllItems();
    for (int i = 0; i < itemStrings.length; i++) addItem(itemStrings[i]);
  }

  public int getSelectedValue() {
    return valueList[getSelectedIndex()];
  }

  public int getSelectedValueListIndex() {
    return getSelectedIndex() + baseIndex;
  }

  public void setSelectedByValue(int value) {
    for (int i = 0; i < getItemCount() && i < valueList.length; i++) {
      if (valueList[i] == value) {
        setSelectedIndex(i);
        return;
      }
    }
  }
}
