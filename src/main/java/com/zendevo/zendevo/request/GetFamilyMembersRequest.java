/*
 * Fetches the family member list and maps each JSON entry to a Member, copying only the fields
 * that are present. Besides getUrl and getParams it overrides getMethod, which returns a fixed
 * method name for every instance.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.Member;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.Map;

/**
 * The account's family members and the users it invited: a list of Member (name, account,
 * status). A failed reply gives null.
 */
public class GetFamilyMembersRequest extends Request {
    /**
     * The URL is final because it depends on nothing per call and is fixed in the constructor.
     */
    private final String url;

    public GetFamilyMembersRequest() {
        super("GetFamilyMembersRequest", 0, 0);
        url = ApiUrls.familyMembersUrl();
    }

    @Override
    public Object parseResponse(JsonResult result) {
        if (!isSuccess(result)) {
            return null;
        }
        ArrayList<Member> members = new ArrayList<>();
        // A successful reply with no data returns an empty list, which is distinct from the null a
        // failed reply gives.
        if (result.isNull("data")) {
            return members;
        }
        JsonArray array = result.getArray("data");
        for (int i = 0; i < array.length(); i++) {
            JsonResult json = array.getObject(i);
            // Each field is set only when its key is present, so a missing key leaves the Member's
            // default for that field untouched.
            Member member = new Member();
            if (!json.isNull("id")) {
                member.setId(json.getString("id"));
            }
            if (!json.isNull("name")) {
                member.setName(json.getString("name"));
            }
            if (!json.isNull("account")) {
                // The reply's account value is stored as the member's email.
                member.setEmail(json.getString("account"));
            }
            if (!json.isNull("status")) {
                member.setStatus(json.getInt("status"));
            }
            members.add(member);
        }
        return members;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        // This is a constant, so every instance reports the same method name.
        return "family.members";
    }
}
