/*
 * Formats an EditText into groups of four characters separated by single spaces as the user types,
 * deletes or pastes, and repositions the caret. beforeTextChanged records the length, the
 * non-space count, the space count and the caret end. onTextChanged compares these with the new
 * text to decide whether to reformat and how far to shift the caret. afterTextChanged then
 * rebuilds the spaced string, sets it and places the caret.
 */
package com.meldetec.app.ui.widget;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡输入格式工具类，将输入的银行卡号以空格间隔四位数字（默认8888 8888 8888 8888 8）
 */
public class BankCardTextWatcher implements TextWatcher {
    private int groupSize = 4;// 每组数字个数。
    private StringBuffer digitsBuffer = new StringBuffer();// 存放要添加空格的数字串。

    private int lengthBeforeEdit;    // 编辑前，文字长度（包括空格）
    private int lengthAfterEdit;    // 编辑后，文字长度（包括空格）

    private int digitsBeforeEdit;    // 编辑前，文字的数字个数（不包括空格）
    private int digitsAfterEdit;    // 编辑后，文字的数字个数（不包括空格）

    private int insertedCount; // 若使用粘贴追加多位数，记录插入的个数
    private boolean groupInserted; // 若使用粘贴追加多位数，是否需要设置光标

    private int cursorPosition = 0;   // 光标位置。

    private boolean cursorShiftNeeded;   // 是否需要修正光标。
    /**
     * This is the actual non-space count after an edit minus the count expected if every removed
     * or inserted character had been a non-space. It is nonzero only when the changed range held
     * spaces.
     */
    private int cursorShift;   // 修正光标位置，原值=当前值（不包括空格）- 变动之前值
    private int selectionBefore = 0; // 变更之前选中的是哪里的光标

    private int spaceCount = 0;// 编辑前空格数量
    private boolean selfEditing = false;// 是否正在内部编辑
    private final EditText editText;


    public BankCardTextWatcher(@NonNull EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lengthBeforeEdit = s.length();
        digitsBeforeEdit = s.toString().replaceAll(" ", "").length();

        selectionBefore = editText.getSelectionEnd();//获取之前光标的位置

        if (digitsBuffer.length() > 0) digitsBuffer.delete(0, digitsBuffer.length());

        //获取编辑前空格的数量
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') spaceCount++;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lengthAfterEdit = s.length();
        digitsAfterEdit = s.toString().replaceAll(" ", "").length();

        // A single change of at least groupSize characters is treated as a paste. afterTextChanged
        // later moves the caret one place per full group in insertedCount.
        if (groupSize >= 2 && count >= groupSize) {
            groupInserted = true;
            insertedCount = count;
        } else {
            groupInserted = false;
            insertedCount = 0;
        }


        // The flag is still true only when afterTextChanged's own setText triggered this callback.
        // Clearing it here also makes the nested afterTextChanged return at once.
        if (selfEditing) { // 内部编辑，没事，不用管它就行。
            selfEditing = false;
            return;
        }

        if (lengthAfterEdit <= groupSize - 1) { // 长度不足一组，不做处理。
            selfEditing = false;
            return;
        }

        if (lengthBeforeEdit == lengthAfterEdit && digitsBeforeEdit == digitsAfterEdit) { // 长度与数字个数均未变化。
            selfEditing = false;
            return;
        }
        selfEditing = true;

        if (before == 1 && count == 0) { // 后退
            cursorShiftNeeded = false;
        } else {
            // 光标修正（当若干个数字右边输入或删除后，数字字符个数变化时，会用到）
            if (lengthBeforeEdit - spaceCount - before + count == digitsAfterEdit)
                cursorShiftNeeded = false;
            else cursorShiftNeeded = true;
        }
        // Example: deleting the selected "4 5" from "1234 5678" expects 9 - 1 - 3 + 0 = 5
        // non-space characters, but 6 remain, so cursorShift is 1.
        if (cursorShiftNeeded) cursorShift = digitsAfterEdit - (lengthBeforeEdit - spaceCount - before + count);
        else cursorShift = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!selfEditing) return;

        // 格式化卡号字符串。
        cursorPosition = editText.getSelectionEnd();//获取当前光标的位置
        digitsBuffer.append(s.toString().replace(" ", ""));
        for (int i = 0, offset = 0; i < digitsBuffer.length(); i++) {
            // Spaces go at groupSize*(offset+1)+offset in the growing buffer, so "123456789"
            // becomes "1234 5678 9" with spaces at 4 and 9.
            if (i == groupSize * (offset + 1) + offset) { // 4, 9, 14, 19...
                offset++;
                digitsBuffer.insert(i, ' ');
            }
        }

        // 尝试修正光标。
        if (groupInserted) { // 若使用粘贴追加多位数(>=groupSize)，按插入的空格数后移光标
            cursorPosition += (insertedCount / groupSize);
            groupInserted = false;
        } else if (cursorShiftNeeded) {
            cursorPosition += cursorShift;
        } else if (cursorPosition % (groupSize + 1) == 0) {
            // 光标落在空格位置时，根据编辑前光标的位置前后调整
            if (selectionBefore <= cursorPosition) {
                // Positions 0, 5, 10 and so on are multiples of groupSize+1. Typing a fifth
                // character after "1234" leaves the caret at 5 with selectionBefore 4, so it moves
                // to 6, after the "5" in "1234 5". A backspace from 6 leaves it at 5 and moves it
                // back to 4.
                cursorPosition++;
            } else {
                cursorPosition--;
            }
        }

        String gapGroup = digitsBuffer.toString();

        //防止出现数组越界
        if (cursorPosition > gapGroup.length()) {
            cursorPosition = gapGroup.length();
        } else if (cursorPosition < 0) {
            cursorPosition = 0;
        }

        editText.setText(gapGroup);
        Selection.setSelection(editText.getText(), cursorPosition);
        selfEditing = false;
    }
}
