/*
 * Holds a vote's details together with its list of voting objects. Each object carries its own
 * text, image and state, plus an int vote count.
 */
package com.smart.property.owner.body;

import java.util.List;

public class CommunityVoteDetailsBody {

    public String explain;
    public String state;
    public String communityVotingId;
    public String title;
    public List<ObjectListBean> objectList;

    public static class ObjectListBean {

        public String explain;
        public String votingObjectId;
        public String introduce;
        public String communityVotingId;
        public String state;
        public int votes;
        public String imgUri;
        public String title;
    }
}
