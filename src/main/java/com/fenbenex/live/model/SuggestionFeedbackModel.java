package com.fenbenex.live.model;

/**
 * The implementation posts both fields and reports through OnCommitSuggestionListener.
 */
public interface SuggestionFeedbackModel {

    /**
     * 提交建议
     *
     * @param content 建议内容
     * @param contact 用户联系方式
     */
    void commitSuggestion(String content, String contact);
}
