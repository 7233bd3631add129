/*
 * Validates rows read from an exam topic Excel template and saves the accepted ones through the
 * exam topic service. The score mode, topic category and yes/no dictionary lookups are loaded
 * once, when the listener is built. verifyHandler then uses them to check each row's cell text.
 * saveDataBase passes the score mode and topic category maps on to the service along with the
 * rows.
 */
package com.drarara.stuwork.team.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.team.excel.template.ExamTopicTemplate;
import com.drarara.stuwork.team.service.IExamTopicService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

public class ExamTopicTemplateReadListener extends ExcelTemplateReadListenerV1<ExamTopicTemplate> {
    private IExamTopicService examTopicService;

    private static final String SCORE_MODE_INPUT = "01";
    private static final String SCORE_MODE_CHOOSE = "02";
    private static final String TOPIC_CATEGORY = "topic_category";
    private static final String SCORE_MODE = "score_mode";
    /**
     * Filled from the dictionary caches by afterInit and looked up by the text typed in a cell.
     * For score mode, the looked-up value is compared with SCORE_MODE_INPUT or SCORE_MODE_CHOOSE
     * to decide which extra columns are required.
     */
    private Map<String, String> scoreModeVKMap = new HashMap<>();
    private Map<String, String> topicCategoryVKMap = new HashMap<>();
    private Map<String, String> yesNoMap = new HashMap<>();

    public ExamTopicTemplateReadListener(BladeUser user, IExamTopicService examTopicService) {
        super(user);
        this.examTopicService = examTopicService;
        // Called after the service is assigned, so the three lookup maps are filled before any row
        // is verified; until then they are empty.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // Scopes the prefix by the importing user's id, so different users get different keys.
        return "stuwork:examTopic:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        this.scoreModeVKMap = DictCache.getValueKeyMap(SCORE_MODE);
        this.topicCategoryVKMap = DictBizCache.getValueKeyMap(TOPIC_CATEGORY);
        this.yesNoMap = DictCache.getValueKeyMap("yes_no");
    }

    @Override
    public void importEnd() {
    }

    @Override
    public boolean saveDataBase(List<ExamTopicTemplate> successList, BladeUser user) {
        return examTopicService.importExcel(successList, user, scoreModeVKMap, topicCategoryVKMap);
    }

    @Override
    public boolean verifyHandler(ExamTopicTemplate entity) {
        // Every check runs even after one fails, so a row collects all of its error messages
        // rather than only the first.
        boolean isSuccess = true;
        if (Objects.isNull(entity.getTopicName())) {
            isSuccess = false;
            setErrorMessage(entity, "题目名称 不能为空");
        }
        if (Objects.isNull(entity.getTopicCategory())) {
            isSuccess = false;
            setErrorMessage(entity, "题目分类 不能为空");
        }
        if (Objects.isNull(entity.getScoreMode())) {
            isSuccess = false;
            setErrorMessage(entity, "评分方式 不能为空");
        }
        if (!topicCategoryVKMap.containsKey(entity.getTopicCategory())) {
            isSuccess = false;
            setErrorMessage(entity, "题目分类 填写错误");
        }
        if (!scoreModeVKMap.containsKey(entity.getScoreMode())) {
            isSuccess = false;
            setErrorMessage(entity, "评分方式 填写错误");
        }
        // Null when the score mode text is not a dictionary entry, in which case neither
        // score-mode branch below runs.
        String scoreModeKey = scoreModeVKMap.get(entity.getScoreMode());
        if (Objects.equals(scoreModeKey, SCORE_MODE_INPUT)) {
            if (Objects.isNull(entity.getMaxScore())) {
                isSuccess = false;
                setErrorMessage(entity, "最高分 不能为空");
            }
            if (Objects.isNull(entity.getMinScore())) {
                isSuccess = false;
                setErrorMessage(entity, "最低分 不能为空");
            }
        }
        if (Objects.equals(scoreModeKey, SCORE_MODE_CHOOSE)) {
            if (Objects.isNull(entity.getTopicOption())) {
                isSuccess = false;
                setErrorMessage(entity, "题目选项 不能为空");
            } else {
                String topicOption = entity.getTopicOption();
                // Full-width commas are accepted as separators. For example, "A-Good-10，B-Bad-0"
                // becomes two options, and each splits on "-" into three parts and passes.
                // "A-Good,B-Bad-0" fails with option 1 format error, because its first entry
                // splits into only two parts.
                topicOption = topicOption.replace("，", ",");
                String[] optionStr = topicOption.split(",");
                if (optionStr.length < 2) {
                    isSuccess = false;
                    setErrorMessage(entity, "题目选项 必须在两条以上");
                } else {
                    for (int i = 0; i < optionStr.length; i++) {
                        String[] option = optionStr[i].split("-");
                        if (option.length != 3) {
                            isSuccess = false;
                            setErrorMessage(entity, "题目选项 第" + (i + 1) + "条 格式错误");
                        }
                    }
                }
            }
        }
        // A blank cell is allowed; only non-blank text must match a yes_no dictionary entry.
        if (StrUtil.isNotBlank(entity.getIsUploadFile()) && !yesNoMap.containsKey(entity.getIsUploadFile())) {
            setErrorMessage(entity, "[是否上传附件]格式错误;");
            isSuccess = false;
        }
        return isSuccess;
    }
}
