/*
 * Plain holder for one menu entry: two int values, a label and a count, set either one by one or
 * all at once through the four-argument constructor.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

public class MenuItemBean {
    private int background;
    private int img;
    private int num;
    private String textName;
    public MenuItemBean() {
    }

    /**
     * Assigns through the setters rather than the fields, so any check later added to a setter
     * also applies here.
     */
    public MenuItemBean(int background, int img, String textName,int num) {
        setBackground(background);
        setImg(img);
        setTextName(textName);
        setNum(num);
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
