/*
 * Validates rows of an exam bonus-score sheet and passes the accepted rows to
 * examPlusScoreService.importExcel. The constructor stores the service and calls afterInit, which
 * loads four lookup tables once: the tenant's teacher-number map, the exam_score_category business
 * dictionary, the tenant's school years and the school_term dictionary. verifyHandler first flags
 * required cells that are blank, then checks only the non-blank cells against these tables. A
 * blank cell therefore gets one "cannot be empty" message rather than a second failed-lookup
 * message.
 */
package com.drarara.stuwork.team.excel.listener;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.team.excel.template.ExamPlusScoreTemplate;
import com.drarara.stuwork.team.service.IExamPlusScoreService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

public class ExamPlusScoreTemplateReadListener extends ExcelTemplateReadListenerV1<ExamPlusScoreTemplate> {

    private static final Logger log = LoggerFactory.getLogger(ExamPlusScoreTemplateReadListener.class);

    private IExamPlusScoreService examPlusScoreService;

    private Map<String, TeacherCache> teacherMap;

    private Map<String, String> scoreCategory;

    private Map<String, String> schoolYearMap;

    private Map<String, String> semesterMap;

    public ExamPlusScoreTemplateReadListener(BladeUser user, IExamPlusScoreService examPlusScoreService) {
        super(user);
        this.examPlusScoreService = examPlusScoreService;
        // Runs after super(user) and after the service is stored; afterInit reads the user's
        // tenant id for the teacher and school-year lookups.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // Appending the user id gives each user a separate prefix.
        return "stuwork_team:exam_plus_score:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        Map<String, TeacherCache> teacherMapNoToTeacher = BaseCache.getTeacherMapNoToTeacher(user.getTenantId());
        if (teacherMapNoToTeacher == null || teacherMapNoToTeacher.isEmpty()) {
            log.error("学工队伍考核附加分导入，初始化教师信息[teacherMapNoToTeacher]出错，未获取到数据，请检查");
            // Each table falls back to an empty map after logging an error, so a missing cache
            // never causes a null lookup but makes every non-blank value for that column fail.
            teacherMap = new HashMap<>();
        } else {
            teacherMap = teacherMapNoToTeacher;
        }

        Map<String, String> examScoreCategory = DictBizCache.getValueKeyMap("exam_score_category");
        if (examScoreCategory == null || examScoreCategory.isEmpty()) {
            log.error("学工队伍考核附加分导入，初始化附加分类别字典[exam_score_category]出错，未获取到数据，请检查");
            scoreCategory = new HashMap<>();
        } else {
            scoreCategory = examScoreCategory;
        }

        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(user.getTenantId());
        if (schoolYearMap == null || schoolYearMap.isEmpty()) {
            log.error("学工队伍考核附加分导入，初始化学年schoolYearMap出错，未获取到数据，请检查");
            this.schoolYearMap = new HashMap<>();
        } else {
            Map<String, String> map = new HashMap<>();
            // Inverts the cached map so verifyHandler looks up the cell text among the cached
            // values; an entry k→v becomes v→k, and if two keys share a value only one of them
            // survives.
            schoolYearMap.forEach((k, v) -> {
                map.put(v, k);
            });
            this.schoolYearMap = map;
        }

        Map<String, String> semesterMap = DictCache.getValueKeyMap("school_term");
        if (semesterMap == null || semesterMap.isEmpty()) {
            log.error("学工队伍考核线下导入，初始化学期字典[school_term]出错，未获取到数据，请检查");
            this.semesterMap = new HashMap<>();
        } else {
            this.semesterMap = semesterMap;
        }

    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<ExamPlusScoreTemplate> successList, BladeUser user) {
        return examPlusScoreService.importExcel(successList, user);
    }

    /**
     * 业务数据验证
     * <p>
     * 根据实际业务场景需求必填项与值校验
     * <p>
     *
     * @param entity
     * @return true：验证通过  false：验证不通过
     */
    @Override
    public boolean verifyHandler(ExamPlusScoreTemplate entity) {
        // Every failing check records a message and clears success rather than returning, so all
        // problems of a row are reported together.
        boolean success = true;
        if (StrUtil.isBlank(entity.getTeacherNo())) {
            setErrorMessage(entity, "[教工号] 不能为空;");
            success = false;
        }

        if (StrUtil.isBlank(entity.getSchoolYear())) {
            setErrorMessage(entity, "[学年] 不能为空;");
            success = false;
        }

        if (StrUtil.isBlank(entity.getScoreCategory())) {
            setErrorMessage(entity, "[附加分类别] 不能为空;");
            success = false;
        }

        if (StrUtil.isBlank(entity.getScoreValue())) {
            setErrorMessage(entity, "[附加分值] 不能为空;");
            success = false;
        }

        if (StrUtil.isNotBlank(entity.getTeacherNo())) {
            if (!teacherMap.containsKey(entity.getTeacherNo())) {
                setErrorMessage(entity, "[教师工号] 校验不通过;");
                success = false;
            }else {
                // Fills in the id only for a known teacher number, so the row carries the id
                // resolved from the number.
                entity.setTeacherId(teacherMap.get(entity.getTeacherNo()).getId());
            }
        }

        if (StrUtil.isNotBlank(entity.getSchoolYear()) && !schoolYearMap.containsKey(entity.getSchoolYear())) {
            setErrorMessage(entity, "[学年] 校验不通过;");
            success = false;
        }

        // The term is optional: it is absent from the required checks above and is validated only
        // when filled in.
        if (StrUtil.isNotBlank(entity.getSchoolTerm()) && !semesterMap.containsKey(entity.getSchoolTerm())) {
            setErrorMessage(entity, "[学期] 校验不通过;");
            success = false;
        }

        if (StrUtil.isNotBlank(entity.getScoreCategory()) && !scoreCategory.containsKey(entity.getScoreCategory())) {
            setErrorMessage(entity, "[附加分类别] 校验不通过;");
            success = false;
        }

        // The value stays a string here; hutool NumberUtil.isNumber only checks that it reads as a
        // number, so "12.5" passes and "abc" fails.
        if (StrUtil.isNotBlank(entity.getScoreValue()) && !NumberUtil.isNumber(entity.getScoreValue())) {
            setErrorMessage(entity, "[附加分值] 必须为数字;");
            success = false;
        }

        return success;
    }
}
