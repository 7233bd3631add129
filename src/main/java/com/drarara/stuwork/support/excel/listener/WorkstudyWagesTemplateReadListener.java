/*
 * Validates each row of an imported work-study wage spreadsheet and passes the rows that pass to
 * the hours service for saving. The constructor loads lookup data once: students by student
 * number, posts by a combined unit, post and school-year key, and the valid school years.
 * verifyHandler reads that data for every row. It runs the field checks first. Only if they all
 * pass does it query the services for the month's school year, the student's active post and any
 * wage record already reported, and it stores the post assignment id on the row. Errors add up in
 * the row's message instead of stopping at the first one, except that an unknown student number
 * ends the check at once.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;

/**
 * 功能:勤工助学工资模板导入监听
 *
 */
public class WorkstudyWagesTemplateReadListener extends ExcelTemplateReadListenerV1<WorkstudyWagesTemplate> {
    private static final Logger log = LoggerFactory.getLogger(WorkstudyWagesTemplateReadListener.class);
    private IWorkstudyHoursService workstudyHoursService;
    private IWorkstudyStudentService workstudyStudentService;
    private IWorkstudyPostService workstudyPostService;
    private IWorkstudyWagesService workstudyWagesService;

    /**
     * Keyed by student number; stays an empty map if the cache returns nothing, so every row then
     * fails the student check.
     */
    private Map<String, StudentCache> stuMap = new HashMap<>();
    /**
     * Keyed by deptPostName, which rows match by joining unit name, post name and school year.
     */
    private Map<String, WorkstudyPostVO> deptPostNameMap = new HashMap<>();
    private List<String> schoolList = new ArrayList<>();
    /**
     * Holds the same keys as deptPostNameMap, so a row that passes the set check is sure to find
     * its post in the map.
     */
    private Set<String> postSet = new HashSet<>();

    /**
     * afterInit runs last because it uses the post service stored just above.
     */
    public WorkstudyWagesTemplateReadListener(BladeUser user, IWorkstudyHoursService workstudyHoursService, IWorkstudyStudentService workstudyStudentService, IWorkstudyPostService workstudyPostService, IWorkstudyWagesService workstudyWagesService) {
        super(user);
        this.workstudyHoursService = workstudyHoursService;
        this.workstudyStudentService = workstudyStudentService;
        this.workstudyPostService = workstudyPostService;
        this.workstudyWagesService = workstudyWagesService;

        afterInit();
    }

    /**
     * 获取redis中缓存的key
     */
    public String getRedisKeyPrefix() {
        // The key ends with the importing user's id, so imports by different users use different
        // keys.
        return "workstudy:wages:" + user.getUserId();
    }

    /**
     * 初始化
     */
    public void afterInit() {
        // 获取学生信息（有缓存）
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            this.stuMap = studentMap;
        }

        // 获取所有岗位名称
        List<WorkstudyPostVO> postList = workstudyPostService.queryAllPost();
        if (postList != null && postList.size() > 0) {
            // Collectors.toMap throws IllegalStateException if two posts share the same
            // deptPostName.
            deptPostNameMap = postList.stream().collect(Collectors.toMap(WorkstudyPostVO::getDeptPostName, t -> t));
            postList.forEach(post -> postSet.add(post.getDeptPostName()));
        }

        // 获取学年列表
        schoolList = workstudyPostService.queryYearList();
    }

    /**
     * 导入结束
     */
    public void importEnd() {

    }

    /**
     * 校验成功结果持久化到数据库中
     */
    public boolean saveDataBase(List<WorkstudyWagesTemplate> successList, BladeUser user) {
        // The hours service does the saving; its boolean becomes the result.
        return workstudyHoursService.importWagesExcel(successList, user);
    }

    /**
     * 对每一行的数据进行校验
     */
    @Override
    public boolean verifyHandler(WorkstudyWagesTemplate entity) {
        // Starts true and turns false on any failed check; most checks still run, so one row can
        // collect several messages.
        boolean isSuccess = true;

        // 校验发放月份
        if (StrUtil.isNotBlank(entity.getWagesMonths()) && !ValidAndConvertUtils.validDateString((entity.getWagesMonths() + "-01").replace("-", "/"))) {
            //不为空但格式不对
            setErrorMessage(entity, "[发放月份]验证不通过;");
            // The check above adds "-01" and turns dashes into slashes, so a yyyy-MM cell is
            // checked as yyyy/MM/01; a blank month skips the check and goes to the reformat
            // branch.
            isSuccess = false;
        } else {
            //格式转换
            entity.setWagesMonths(DateUtil.format(DateUtil.parse(entity.getWagesMonths(), "yyyy-MM"), "yyyy-MM"));
        }

        // NumberUtil.isNumber only checks that the text parses as a number.
        if (StrUtil.isBlank(entity.getWorkHours())) {
            //为空
            setErrorMessage(entity, "[工时]不能为空");
            isSuccess = false;
        } else if (!NumberUtil.isNumber(entity.getWorkHours())) {
            //不为空但格式不对
            setErrorMessage(entity, "[工时]必须为大于零的数字;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getNetPayment())) {
            //为空
            setErrorMessage(entity, "[实发工资]不能为空");
            isSuccess = false;
        } else if (!NumberUtil.isNumber(entity.getNetPayment())) {
            //不为空但格式不对
            setErrorMessage(entity, "[实发工资]必须为大于零的数字;");
            isSuccess = false;
        }

        if (StrUtil.hasBlank(entity.getDeptName())) {
            entity.setErrorMsg(appendErrorMsg(entity, "[用人单位]不能为空"));
            isSuccess = false;
        }

        // 校验岗位名称
        if (StrUtil.hasBlank(entity.getPostName())) {
            entity.setErrorMsg(appendErrorMsg(entity, "[岗位名称]不能为空"));
            isSuccess = false;
        }
        
        // The lookup key is the plain join of the three cells: unit "X", post "Y" and year "Z"
        // give "XYZ", which must equal some post's deptPostName.
        if( StrUtil.isNotBlank(entity.getDeptName()) && StrUtil.isNotBlank(entity.getPostName())){
            if( !postSet.contains(entity.getDeptName() + entity.getPostName() + entity.getSchoolYear())){
                setErrorMessage(entity, "[用人单位][岗位名称]验证不通过;");
                isSuccess = false;
            }
        }

        // 校验学年
        if (StrUtil.hasBlank(entity.getSchoolYear())) {
            entity.setErrorMsg(appendErrorMsg(entity, "[学年]不能为空"));
            isSuccess = false;
        } else if (!schoolList.contains(entity.getSchoolYear())) {
            setErrorMessage(entity, "[学年]验证不通过;");
            isSuccess = false;
        }

        // 判断学号
        if (StrUtil.isBlank(entity.getStudentNo())) {
            //为空
            setErrorMessage(entity, "[学号]不能为空");
            // A blank number is reported here and the row then stops at the null student below.
            isSuccess = false;
        } else if(!stuMap.containsKey(entity.getStudentNo())){
            setErrorMessage(entity, "[学号]:指定学生信息错误;");
            isSuccess = false;
        }
        StudentCache student = stuMap.get(entity.getStudentNo());
        // Return early so the service queries below never run without a student id.
        if (student == null) return false;

        // 查询当前发放月份所在的学年，并查询该在职岗位
        if ( isSuccess ) {
            // The first day of the wage month decides which school year the record belongs to.
            String schoolYear = workstudyStudentService.querySchoolYearByDateString(entity.getWagesMonths() + "-01");
            if (StringUtil.isBlank(schoolYear)) {
                setErrorMessage(entity, "[工作日期]学年查询出错");
                isSuccess = false;
            }

            // 查询学生当前岗位情况
            WorkstudyStudent ws = workstudyStudentService.getPostedStudentDetail( student.getId(), deptPostNameMap.get(entity.getDeptName() + entity.getPostName() + entity.getSchoolYear()).getId(), schoolYear);
            if( ws == null){
                setErrorMessage(entity, "[学号]:该学生无在职岗位");
                isSuccess = false;
            }

            //存入学生岗位ID
            if (isSuccess) {
                // isSuccess is still true only when ws was found, so ws is non-null here.
                entity.setWorkstudentId(ws.getId());
            }
        }

        // 判断此学生在该发放月份，所在岗位的工资是否已经上报
        if(isSuccess) {
            // Parsing the month with "-01" and formatting it again gives a yyyy-MM value for the
            // existing-record lookup.
            String month = DateUtil.format(DateUtil.parse(entity.getWagesMonths() + "-01", "yyyy-MM-dd"), "yyyy-MM");
            WorkstudyWagesVO workstudyWagesVO = workstudyWagesService.selectStuwagesByWorkstuIdAndMonth(entity.getWorkstudentId(), month);

            // "1".equals(...) also handles a null upload flag; only a record marked as uploaded
            // blocks the row.
            if (workstudyWagesVO != null && "1".equals(workstudyWagesVO.getIsUpload())) {
                setErrorMessage(entity, "学生(" + workstudyWagesVO.getStudentNo() + "/" + workstudyWagesVO.getStudentName() + ")所在月份(" + month + ")所在岗位(" + workstudyWagesVO.getPostName() + ")的工资已上报。");
                isSuccess = false;
            }
        }

        return isSuccess;
    }

    /**
     * 追加错误数据消息
     */
    private String appendErrorMsg(WorkstudyWagesTemplate entity, String msg){
        // A null message counts as empty, so the first error does not start with the text "null".
        return (entity.getErrorMsg() == null ? "" : entity.getErrorMsg()) + msg;
    }
}
