/*
 * Validates rows of an offline exam-result sheet and passes the accepted rows to
 * examResOfflineService.importExcel. The constructor stores the service and calls afterInit, which
 * loads the tenant's teacher-number map and school years plus the exam_type, exam_result, jzgzw
 * and school_term dictionaries once. When a table is missing, afterInit logs an error and
 * substitutes an empty map. verifyHandler checks required cells, then matches the teacher against
 * the cache, including name and current post. It then validates each coded cell and finally checks
 * the result cell in a way chosen by the exam type's dictionary value.
 */
package com.drarara.stuwork.team.excel.listener;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.TeacherCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.team.excel.template.ExamResOfflineTemplate;
import com.drarara.stuwork.team.service.IExamResOfflineService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

public class ExamResOfflineTemplateReadListener extends ExcelTemplateReadListenerV1<ExamResOfflineTemplate> {

    private static final Logger log = LoggerFactory.getLogger(ExamResOfflineTemplateReadListener.class);

    private Map<String, String> examType;

    private Map<String, String> examResult;

    private Map<String, String> jzgzw;

    private Map<String, String> schoolYearMap;

    private Map<String, String> semesterMap;

    private Map<String, TeacherCache> teacherMap;

    private IExamResOfflineService examResOfflineService;

    public ExamResOfflineTemplateReadListener(BladeUser user, IExamResOfflineService examResOfflineService) {
        super(user);
        this.examResOfflineService = examResOfflineService;
        // Called after the service is set; afterInit reads the user's tenant id for the teacher
        // and school-year lookups.
        afterInit();
    }

    /**
     * 导入数据的Redis键前缀
     */
    @Override
    public String getRedisKeyPrefix() {
        return "stuwork_team:exam_res_offline:" + user.getUserId();
    }

    /**
     * 业务查询参数初始化
     * <p>
     * 作用：主要是在导入过程中，不会变更的属性，在这里初始化；避免重复查询数据库。
     */
    @Override
    public void afterInit() {

        Map<String, TeacherCache> teacherMapNoToTeacher = BaseCache.getTeacherMapNoToTeacher(user.getTenantId());
        if (teacherMapNoToTeacher == null || teacherMapNoToTeacher.isEmpty()) {
            log.error("学工队伍考核线下导入，初始化教师信息[teacherMapNoToTeacher]出错，未获取到数据，请检查");
            // With an empty map, every non-blank teacher number fails the lookup in verifyHandler
            // instead of dereferencing null.
            teacherMap = new HashMap<>();
        } else {
            teacherMap = teacherMapNoToTeacher;
        }

        // Each dictionary below uses the same fallback: an empty map makes every non-blank cell
        // for that column fail its check.
        Map<String, String> examType = DictBizCache.getValueKeyMap("exam_type");
        if (examType != null && !examType.isEmpty()) {
            this.examType = examType;
        } else {
            log.error("学工队伍考核线下导入，初始化考核方式字典[exam_type]出错，未获取到数据，请检查");
            this.examType = new HashMap<>();
        }

        Map<String, String> examResult = DictBizCache.getValueKeyMap("exam_result");
        if (examResult != null && !examResult.isEmpty()) {
            this.examResult = examResult;
        } else {
            log.error("学工队伍考核线下导入，初始化考核结果字典[exam_result]出错，未获取到数据，请检查");
            this.examResult = new HashMap<>();
        }

        Map<String, String> jzgzw = DictCache.getValueKeyMap("jzgzw");
        if (jzgzw != null && !jzgzw.isEmpty()) {
            this.jzgzw = jzgzw;
        } else {
            log.error("学工队伍考核线下导入，初始化岗位字典[jzgzw]出错，未获取到数据，请检查");
            this.jzgzw = new HashMap<>();
        }

        Map<String, String> semesterMap = DictCache.getValueKeyMap("school_term");
        if (semesterMap == null || semesterMap.isEmpty()) {
            log.error("学工队伍考核线下导入，初始化学期字典[school_term]出错，未获取到数据，请检查");
            this.semesterMap = new HashMap<>();
        } else {
            this.semesterMap = semesterMap;
        }

        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(user.getTenantId());
        if (schoolYearMap == null || schoolYearMap.isEmpty()) {
            log.error("学工队伍考核线下导入，初始化学年schoolYearMap出错，未获取到数据，请检查");
            this.schoolYearMap = new HashMap<>();
        } else {
            Map<String, String> map = new HashMap<>();
            // Swaps keys and values so the school-year cell is looked up among the cached values;
            // when two keys share a value, only one survives.
            schoolYearMap.forEach((k, v) -> {
                map.put(v, k);
            });
            this.schoolYearMap = map;
        }

    }

    @Override
    public void importEnd() {

    }

    /**
     * 数据保存至业务表
     *
     * @param successList 已验证成功的对象列表
     */
    @Override
    public boolean saveDataBase(List<ExamResOfflineTemplate> successList, BladeUser user) {
        return examResOfflineService.importExcel(successList, user);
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
    public boolean verifyHandler(ExamResOfflineTemplate entity) {
        // Required cells are checked first, and later checks run only on non-blank cells, so a
        // blank cell gets a single message. Failing checks clear success and record a message
        // instead of returning, so every problem of a row is reported.
        boolean success = true;
        if (StrUtil.isBlank(entity.getTeacherNo())) {
            setErrorMessage(entity, "[教工号] 不能为空;");
            success = false;
        }
        if (StrUtil.isBlank(entity.getExamPost())) {
            setErrorMessage(entity, "[考核岗位] 不能为空;");
            success = false;
        }
        if (StrUtil.isBlank(entity.getExamType())) {
            setErrorMessage(entity, "[考核方式] 不能为空;");
            success = false;
        }
        if (StrUtil.isBlank(entity.getExamResult())) {
            setErrorMessage(entity, "[考核结果] 不能为空;");
            success = false;
        }
        if (StrUtil.isBlank(entity.getSchoolYear())) {
            setErrorMessage(entity, "[学年] 不能为空;");
            success = false;
        }

        if (StrUtil.isNotBlank(entity.getTeacherNo())) {
            if (!teacherMap.containsKey(entity.getTeacherNo())) {
                setErrorMessage(entity, "[教师工号] 校验不通过;");
                success = false;
            } else {
                TeacherCache teacher = teacherMap.get(entity.getTeacherNo());
                // The name is optional: a blank name cell skips this check, while a filled one
                // must equal the cached name exactly.
                if (StrUtil.isNotBlank(entity.getTeacherName()) && !StrUtil.equals(teacher.getTeacherName(), entity.getTeacherName())) {
                    setErrorMessage(entity, "[姓名] 教师姓名与数据库中不匹配;");
                    success = false;
                }

                if (StrUtil.isBlank(teacher.getCurrentPosition())) {
                    setErrorMessage(entity, "[考核岗位] 教师当前岗位为空，请先设置教师当前岗位;");
                    success = false;
                }

                // The post cell is translated through jzgzw and the result compared with the
                // teacher's current position. An unknown post gives null here, which matches only
                // a null current position, a case the check above already flags.
                if (!StrUtil.equals(teacher.getCurrentPosition(), jzgzw.get(entity.getExamPost()))) {
                    setErrorMessage(entity, "[考核岗位] 教师当前岗位与考核岗位不符合;");
                    success = false;
                }

                // Set whenever the teacher number is known, even if the name or post checks above
                // failed.
                entity.setTeacherId(teacher.getId());
            }

        }


        if (StrUtil.isNotBlank(entity.getExamPost()) && !jzgzw.containsKey(entity.getExamPost())) {
            setErrorMessage(entity, "[考核岗位] 校验不通过;");
            success = false;
        }

        if (StrUtil.isNotBlank(entity.getExamType()) && !examType.containsKey(entity.getExamType())) {
            setErrorMessage(entity, "[考核方式] 校验不通过;");
            success = false;
        }

        if (StrUtil.isNotBlank(entity.getSchoolYear()) && !schoolYearMap.containsKey(entity.getSchoolYear())) {
            setErrorMessage(entity, "[学年] 校验不通过;");
            success = false;
        }

        if (StrUtil.isNotBlank(entity.getSchoolTerm()) && !semesterMap.containsKey(entity.getSchoolTerm())) {
            setErrorMessage(entity, "[学期] 校验不通过;");
            success = false;
        }

        // Runs only when both type and result are filled in; hasBlank is true if either is blank.
        if (!StrUtil.hasBlank(entity.getExamType(), entity.getExamResult())) {
            // Only this lookup trims the type; the containsKey check above uses the cell as it is.
            String key = examType.get(entity.getExamType().trim());

            // A type whose dictionary value is "02" requires the result to be an exam_result
            // dictionary entry. Any other value, or null when the type is not in the dictionary,
            // requires a numeric result, so such a type accepts "85" and rejects "abc".
            if (StrUtil.equals(key, "02")) {
                if (!examResult.containsKey(entity.getExamResult())) {
                    setErrorMessage(entity, "[考核结果] 当考核方式为" + entity.getExamType() + " 时考核结果校验不通过;");
                    success = false;
                }
            } else {
                if (!NumberUtil.isNumber(entity.getExamResult())) {
                    setErrorMessage(entity, "[考核结果] 当考核方式为" + entity.getExamType() + " 时考核结果校验不通过;");
                    success = false;
                }
            }
        }

        return success;
    }
}
