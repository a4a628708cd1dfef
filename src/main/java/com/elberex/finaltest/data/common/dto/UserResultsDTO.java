/*
 * Carries one question's result: its id, text answer and per-option selections as UserAnswersDTO
 * entries, plus status, comment and scores. The constructors build the selection list from
 * McqOptionItem choices, take a ready-made list, or start every option of a QuestionCommon as
 * unselected. Gson uses the snake_case names for the two user fields.
 */
package com.elberex.finaltest.data.common.dto;

import com.elberex.core.utils.StringUtils;
import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class UserResultsDTO implements Serializable {

   public static final String STATUS_SUCCESS = "success";
   public static final String STATUS_FAILED = "fail";


   private int id;
   private String status;
   private String comment;
   private String answer;
   @SerializedName("user_comment")
   private String userComment;
   @SerializedName("user_answers")
   private LinkedList<UserAnswersDTO> userAnswers;
   private int scores;

   /**
    * Falls back to userComment when answer is empty; the constructor taking McqOptionItem choices
    * and text sets only userComment, so this getter still returns that text.
    */
   public String getAnswer(){
      if (StringUtils.isEmpty(answer)){
         return userComment;
      }
      return answer;
   }


   public UserResultsDTO(int id, List<McqOptionItem> userAnswers) {
      this.id = id;
      this.userAnswers = new LinkedList<>();
      for (McqOptionItem option : userAnswers) {
         UserAnswersDTO item = new UserAnswersDTO();
         item.setId(option.id);
         // The boolean choice becomes 1 or 0, e.g. a selected option with id 7 gives an entry with
         // id 7 and correct 1.
         item.setCorrect(option.userAnswer ? 1 : 0);
         this.userAnswers.add(item);
      }
   }

   public UserResultsDTO(int id, String answer, List<McqOptionItem> userAnswers) {
      this.id = id;
      this.userComment = answer;
      this.userAnswers = new LinkedList<>();
      for (McqOptionItem option : userAnswers) {
         UserAnswersDTO item = new UserAnswersDTO();
         item.setId(option.id);
         item.setCorrect(option.userAnswer ? 1 : 0);
         this.userAnswers.add(item);
      }
   }

   /**
    * Stores the given list as is rather than building a new one, and puts the same text in both
    * answer and userComment.
    */
   public UserResultsDTO(int id, String answer, LinkedList<UserAnswersDTO> userAnswers) {
      this.id = id;
      this.userComment = answer;
      this.answer = answer;
      this.userAnswers = userAnswers;
   }

   public UserResultsDTO(QuestionCommon questionCommon) {
      this.id = questionCommon.getId();
      this.userAnswers = new LinkedList<>();
      for (Option option : questionCommon.getOptions()) {
         UserAnswersDTO item = new UserAnswersDTO();
         item.setId(option.getId());
         // Every option starts with correct 0, meaning nothing is selected yet.
         item.setCorrect(0);
         this.userAnswers.add(item);
      }
   }
}
