package com.zendevo.zendevo.entity;

/**
 * A family member or a user a camera is shared with: the name shown, the account (e-mail or
 * phone) and the invitation status (1 invited, 2 accepted).
 */
public class Member {
    private String id = "";
    private String name = "";
    private String email = "";
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
