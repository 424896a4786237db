/*
 * Maps one notice onto a row of the local Notice table through xUtils column annotations, and each
 * field is stored under the column its annotation names. There is no logic here: screens and
 * DbHelper fill and read the fields through the getters and setters.
 */
package com.brideza.xiangkang.gas.gassend.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 通知. Rows of the local Notice table (created in DbHelper); id is the server's id.
 */
@Table(name = "Notice")
public class Notice {

    /**
     * autoGen is false, so the database assigns no key and id must be set before a save; an id
     * never set stays 0.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "createTime")
    private String createTime;
    @Column(name = "sender")
    private String sender;
    @Column(name = "receiver")
    private String receiver;
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;
    /**
     * internalState is a plain int column, so a notice saved without setting it stores 0.
     */
    @Column(name = "internalState")
    private int internalState;
    @Column(name = "internalTime")
    private String internalTime;
    /**
     * read is an int rather than a boolean: it holds whatever number the caller stores, and a new
     * Notice starts at 0.
     */
    @Column(name = "read")
    private int read;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getInternalState() {
        return internalState;
    }

    public void setInternalState(int internalState) {
        this.internalState = internalState;
    }

    public String getInternalTime() {
        return internalTime;
    }

    public void setInternalTime(String internalTime) {
        this.internalTime = internalTime;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
