/*
 * Serves the student portal's read-only discipline views, either for the logged-in student or for
 * a given discipline id. The list endpoint maps the current login account to a student record
 * through the student client and returns that student's finished discipline records. The detail
 * endpoint bundles one record with its appeals and its relieve record. It also computes a button
 * code from isAppeal and isRelieve, each of which first checks for existing rows in its own table
 * and then applies a date rule. Nothing here writes data.
 */
package com.drarara.stuwork.discipline.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.discipline.entity.DisciplineAppeal;
import com.drarara.stuwork.discipline.entity.DisciplineRelieve;
import com.drarara.stuwork.discipline.service.IDisciplineAppealService;
import com.drarara.stuwork.discipline.service.IDisciplineRelieveService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineAppealVO;
import com.drarara.stuwork.discipline.vo.DisciplineVO;
import com.drarara.stuwork.discipline.vo.StudentDisciplineVO;
import com.drarara.stuwork.discipline.wrapper.DisciplineAppealWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生违纪管理 控制器
 */
@RestController
@RequestMapping("/v1/api/stuwork/discipline")
@AllArgsConstructor
@PreAuth("permissionAllV2()")
@Api(value = "学生违纪管理门户端接口", tags = "学生违纪管理与门户端对接Api")
public class ApiDisciplineController {


    private static final Logger log = LoggerFactory.getLogger(ApiDisciplineController.class);

    /**
     * Injected through the Lombok all-args constructor. The student client maps the login account
     * to a student id, and the three services read discipline, appeal and relieve rows.
     */
    private IStudentClient studentClient;

    private IDisciplineService disciplineService;
    private IDisciplineAppealService disciplineAppealService;
    private IDisciplineRelieveService disciplineRelieveService;

    @ApiLog("获取学生违纪记录")
    @GetMapping("/getStudentDisciplineList")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学生违纪记录",notes = "")
    public R getStudentLeaveDetails(){
        // A null user means no authenticated principal is bound to the request, so no lookup is
        // attempted.
        BladeUser user = SecureUtil.getUser();
        if (user != null){
            // The login account is used as the student number, and a null data payload means the
            // account has no student record.
            StudentDTO student = studentClient.getStudentByNo(user.getAccount()).getData();
            if (student == null) {
                return R.fail("学生库没有该学生！");
            }else {
                DisciplineVO query =new DisciplineVO();
                query.setStudentId(student.getId());
                // Only records flagged isFinish "1" are returned, filtered together with the
                // student id.
                query.setIsFinish("1");
                List<DisciplineVO> disciplineList = disciplineService.selectList(query);
                return R.data(disciplineList);
            }
        }else {
            return R.fail("获取用户信息失败！");
        }
    }

    @ApiLog("获取违纪详情")
    @GetMapping("/disciplineDetail")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "详情", notes = "传入disciplineId")
    public R<StudentDisciplineVO> disciplineDetail(String disciplineId) {
        if (StrUtil.hasBlank(disciplineId)){return R.fail("违纪id不能为空");}
        StudentDisciplineVO studentDisciplineVO = new StudentDisciplineVO();
        DisciplineVO discipline= disciplineService.getById(disciplineId);
        // A record without an id is treated the same as a missing one and falls through to the
        // failure response.
        if (discipline != null && !Func.isEmpty(discipline.getId())){
            studentDisciplineVO.setDiscipline(discipline);
            //判断确认和申诉的按钮是是否可用以及显示
            Map<String,String> discipline_statusMap= DictBizCache.getValueKeyMap("discipline_status");
            // The record's isTerminate value is passed through the discipline_status value-key
            // map, and only a mapped result of "1" lets either button show.
            String isTerminate = discipline_statusMap.get(discipline.getIsTerminate());
            String button ="0";
            // Appeal is checked first. The button is "1" when an appeal is still allowed, "2" only
            // when appeal is not allowed but relieve is, and "0" otherwise.
            if (discipline != null && "1".equals(isTerminate)){
                if (this.isAppeal(discipline)){
                    button ="1";
                }else if (this.isRelieve(discipline)){
                    button ="2";
                }
            }
            studentDisciplineVO.setButton(button);
            //获取申述信息
            List<DisciplineAppealVO> list = new ArrayList<>();
            // All appeals for this discipline are returned. Each is converted to a VO and given
            // the parent's punishment name and observation period.
            List<DisciplineAppeal> disciplineAppeals =  disciplineAppealService.list(Wrappers.<DisciplineAppeal>lambdaQuery().eq(DisciplineAppeal::getDisciplineId, disciplineId));
            disciplineAppeals.forEach(
                 vo -> {
                     DisciplineAppealVO disciplineAppealVO = DisciplineAppealWrapper.build().entityVO(vo);
                    if (discipline != null){
                        disciplineAppealVO.setPunishmentName(discipline.getPunishmentName());
                        disciplineAppealVO.setObservationPeriod(discipline.getObservationPeriod());
                    }
                    list.add(disciplineAppealVO);
                });
            studentDisciplineVO.setDisciplineAppeal(list);
            // 获取撤销信息
            DisciplineRelieve disciplineRelieve = disciplineRelieveService.getOne(Wrappers.<DisciplineRelieve>lambdaQuery().eq(DisciplineRelieve::getDisciplineId, disciplineId));
            studentDisciplineVO.setDisciplineRelieve(disciplineRelieve);
            return R.data(studentDisciplineVO);
        }else {
            return R.fail("违纪信息获取失败");
        }
    }
    /**
     * 处分申诉
     * @param discipline
     * @return
     */
    public boolean isAppeal(DisciplineVO discipline){
        boolean result = false;
        // Any existing appeal for this discipline, whatever its status, means no new appeal is
        // offered.
        List<DisciplineAppeal> list = disciplineAppealService.list(Wrappers.<DisciplineAppeal>lambdaQuery().eq(DisciplineAppeal::getDisciplineId, discipline.getId()));
        if (CollectionUtil.isEmpty(list)){
            // 数据配置
            String limitDay ="";
            limitDay = SysCache.getParamByKey("disciplineAppeal_limitDay");
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Moves the calendar back limitDay days from now but keeps the current time of day.
            // Calendar is lenient, so day 10 minus 15 gives -5, which normalises to 15 days
            // earlier in the previous month. A blank or non-numeric disciplineAppeal_limitDay
            // parameter makes parseInt throw.
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)- Integer.parseInt(limitDay));
            // Appeal stays open while the punishment day is no older than limitDay days, and a
            // null punishment day closes it.
            if (discipline.getPunishmentDay() != null && discipline.getPunishmentDay().getTime() >= cal.getTime().getTime()){
                result = true;
            }
        }
        return result;
    }

    /**
     * 处分撤销
     * @return
     */
    public boolean isRelieve(DisciplineVO discipline){

        boolean result = false;
        // As with appeals, any existing relieve row for this discipline means no relieve is
        // offered.
        List<DisciplineRelieve> list = disciplineRelieveService.list(Wrappers.<DisciplineRelieve>lambdaQuery().eq(DisciplineRelieve::getDisciplineId, discipline.getId()));
        if (CollectionUtil.isEmpty(list)){
            Date dNow = new Date();
            Calendar c = Calendar.getInstance();
            if (discipline.getPunishmentDay() == null){
                return false;
            }
            c.setTime(discipline.getPunishmentDay());
            Integer year = c.get(Calendar.YEAR);
            // Calendar months are zero-based, so one is added to get the month number written into
            // the date string below.
            Integer month = c.get(Calendar.MONTH) + 1;
            Integer day = c.get(Calendar.DAY_OF_MONTH);
            Map<String, String> punishment_periodMap = DictBizCache.getValueKeyMap("punishment_period");
            // The punishment_period dictionary entry for the record's period is read as a number
            // of months and added to the punishment month. A missing entry or a non-numeric value
            // makes parseInt throw.
            Integer monthS = month+ Integer.parseInt(punishment_periodMap.get(discipline.getPunishmentPeriod()));
            Integer monthJc = monthS % 12;
            // Months past twelve carry into the year. Month 10 plus a 6-month period gives monthS
            // 16, so monthJc is 4 and yearJc is the year plus one. Month 5 plus 6 gives 11 in the
            // same year.
            Integer yearJc = year + (monthS/12);
            String relieveDay ="";
            // Month and day are zero-padded so the string fits the yyyy-MM-dd pattern parsed
            // below. For example, month 4 and day 7 give "-04-07" after the year.
            if (monthJc < 10){
                relieveDay = yearJc + "-0"+monthJc;
            }else {
                relieveDay = yearJc +"-"+monthJc;
            }
            if (day < 10){
                relieveDay = relieveDay + "-0" + day;
            }else {
                relieveDay = relieveDay + "-" + day;
            }
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting today and parsing it back drops the time of day, so the comparison works
            // in whole days. Relieve is allowed from the computed day onward.
            String nowDay = sf.format(dNow);
            try {
                if (sf.parse(nowDay).getTime() >= sf.parse(relieveDay).getTime()){
                    result = true;
                }
            } catch (Exception e) {
                // A parse failure is only printed, which leaves result false so the relieve button
                // is not shown.
                e.printStackTrace();
            }
        }
        return result;
    }

}
