/*
 * Student portal endpoints for discipline records, working from the logged-in user. The list
 * endpoint maps the user's account to a student through the student client and returns that
 * student's records whose isFinish is "1". The detail endpoint gathers one record with its appeals
 * and its relieve entry. It also sets a button code: "1" when isAppeal finds no appeal yet and the
 * punishment day is within the configured window, otherwise "2" when isRelieve finds no relieve
 * entry and the punishment period has run out, otherwise "0".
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
import lombok.extern.slf4j.Slf4j;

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
 * @description: 学生违纪管理门户端接口
 */
@RestController
@RequestMapping("/v1/api/stuwork/discipline")
@PreAuth("permissionAll()")
@Api(value = "学生违纪管理门户端接口", tags = "学生违纪管理与门户端对接Api")
@AllArgsConstructor
@Slf4j
public class ApiDisciplineController {

    private IStudentClient studentClient;
    private IDisciplineService disciplineService;
    private IDisciplineAppealService disciplineAppealService;
    private IDisciplineRelieveService disciplineRelieveService;

    @ApiLog("获取学生违纪记录")
    @GetMapping("/getStudentDisciplineList")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学生违纪记录", notes = "")
    public R getStudentLeaveDetails() {
        BladeUser user = SecureUtil.getUser();
        if (user != null) {
            // The account name of the logged-in user is used as the student number; no match in
            // the student library ends the request with a failure.
            StudentDTO student = studentClient.getStudentByNo(user.getAccount()).getData();
            if (student == null) {
                return R.fail("学生库没有该学生！");
            }
            DisciplineVO disciplineVO = new DisciplineVO();
            disciplineVO.setStudentId(student.getId());
            // Only records with isFinish "1" are listed for the student.
            disciplineVO.setIsFinish("1");
            List<DisciplineVO> lists = disciplineService.selectList(disciplineVO);
            return R.data(lists);
        } else {
            return R.fail("获取用户信息失败！");
        }
    }

    @ApiLog("获取违纪详情")
    @GetMapping("/disciplineDetail")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "详情", notes = "传入disciplineId")
    public R<StudentDisciplineVO> disciplineDetail(String disciplineId) {
        // StrUtil.hasBlank treats null, empty and whitespace-only ids alike, so none of them
        // reaches the database.
        if (StrUtil.hasBlank(disciplineId)) {
            return R.fail("违纪id不能为空");
        }
        StudentDisciplineVO studentDisciplineVO = new StudentDisciplineVO();
        DisciplineVO discipline = disciplineService.getById(disciplineId);
        // A record that comes back without an id is handled the same as a missing one.
        if(discipline == null || Func.isEmpty(discipline.getId())){
            return R.fail("违纪信息获取失败");
        }
        studentDisciplineVO.setDiscipline(discipline);
        // The discipline_status dictionary translates the record's isTerminate value, and only a
        // translated value of "1" allows a button; any other value, including one absent from the
        // map, leaves button "0".
        Map<String, String> discipline_statusMap = DictBizCache.getValueKeyMap("discipline_status");
        String isTerminate = discipline_statusMap.get(discipline.getIsTerminate());
        String button = "0";
        if (discipline != null && "1".equals(isTerminate)) {
            // Appeal is checked first, so a record that is both appealable and relievable shows
            // "1".
            boolean isAppeal = this.isAppeal(discipline);
            if (isAppeal) {
                button = "1";
            } else {
                boolean isRelieve = this.isRelieve(discipline);
                if (isRelieve) {
                    button = "2";
                }
            }
        }
        studentDisciplineVO.setButton(button);
        List<DisciplineAppealVO> list = new ArrayList<>();
        // Every appeal row is wrapped as a view object and given the punishment name and
        // observation period of the parent record, which the appeal row does not hold itself.
        List<DisciplineAppeal> disciplineAppeals = disciplineAppealService.list(Wrappers.<DisciplineAppeal>lambdaQuery().eq(DisciplineAppeal::getDisciplineId, disciplineId));
        disciplineAppeals.forEach(vo -> {
            DisciplineAppealVO disciplineAppealVO = DisciplineAppealWrapper.build().entityVO(vo);
            if (discipline != null) {
                disciplineAppealVO.setPunishmentName(discipline.getPunishmentName());
                disciplineAppealVO.setObservationPeriod(discipline.getObservationPeriod());
            }
            list.add(disciplineAppealVO);
        });
        studentDisciplineVO.setDisciplineAppeal(list);
        // MyBatis-Plus getOne expects at most one relieve row per record; with no row the response
        // carries null.
        DisciplineRelieve disciplineRelieve = disciplineRelieveService.getOne(Wrappers.<DisciplineRelieve>lambdaQuery().eq(DisciplineRelieve::getDisciplineId, disciplineId));
        studentDisciplineVO.setDisciplineRelieve(disciplineRelieve);

        return R.data(studentDisciplineVO);
    }

    /**
     * Returns true only when the record has no appeal rows yet and its punishment day falls on or
     * after a cutoff of limitDay days before now.
     */
    public boolean isAppeal(DisciplineVO discipline) {
        boolean result = false;
        List<DisciplineAppeal> list = disciplineAppealService.list(Wrappers.<DisciplineAppeal>lambdaQuery().eq(DisciplineAppeal::getDisciplineId, discipline.getId()));
        //申述表没有记录
        if (CollectionUtil.isEmpty(list)) {
            // The disciplineAppeal_limitDay system parameter must be a numeric string, otherwise
            // Integer.parseInt throws NumberFormatException.
            String limitDay = SysCache.getParamByKey("disciplineAppeal_limitDay");
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Calendar is lenient, so subtracting past the start of a month rolls back; for
            // example, 10 May minus 15 days gives 25 April. The cutoff keeps the current time of
            // day, so a punishment day stored at midnight on the boundary date falls just before
            // it.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) - Integer.parseInt(limitDay));
            if (discipline.getPunishmentDay() != null && (discipline.getPunishmentDay().getTime() >= cal.getTime().getTime())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true only when the record has no relieve row and today's date is on or after the
     * punishment day moved forward by the number of months its punishment period stands for.
     */
    public boolean isRelieve(DisciplineVO discipline) {
        boolean result = false;
        List<DisciplineRelieve> list = disciplineRelieveService.list(Wrappers.<DisciplineRelieve>lambdaQuery().eq(DisciplineRelieve::getDisciplineId, discipline.getId()));
        //解除表没有记录
        if (CollectionUtil.isEmpty(list)) {
            Date dNow = new Date();   //当前时间
            //获取上次违纪的处罚期
            int year = 0;
            int month = 0; //从1到12
            int day = 0;
            Calendar calendar = Calendar.getInstance();
            if(discipline.getPunishmentDay() == null){
                return false;
            }
            calendar.setTime(discipline.getPunishmentDay());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DATE);
            Map<String, String> punishment_periodMap = DictBizCache.getValueKeyMap("punishment_period");
            // The punishment_period dictionary must map the record's period to a month count; a
            // missing entry passes null to parseInt and throws.
            month = month + Integer.parseInt(punishment_periodMap.get(discipline.getPunishmentPeriod()));
            // Folds the month total back into 1–12 and carries whole years: 15 Nov 2019 plus 6
            // months gives month 17, so month2 = 16 % 12 + 1 = 5, year becomes 2019 + 16 / 12 =
            // 2020, and the relieve date is 2020-05-15.
            Integer month2 = (month - 1) % 12 + 1; //需要变为两位数2019-08
            year += (month - 1) / 12; //重新得到处罚的年
            month = month2;
            String nowTime = "";
            String relieveDay = "";//满足条件的时间
            // The month and day are zero-padded to fit the yyyy-MM-dd pattern parsed below.
            if (month < 10) {
                nowTime = "" + year + "-0" + month;
            } else {
                nowTime = "" + year + "-" + month;
            }
            if (day < 10) {
                nowTime = nowTime + "-0" + day;
            } else {
                nowTime = nowTime + "-" + day;
            }
            // The day of the month is kept as it is, so 31 Aug plus one month yields "2019-09-31",
            // which the lenient SimpleDateFormat reads as 1 Oct.
            relieveDay = nowTime;
            //日期类型转换
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
            String nowDay = dft.format(dNow);
            try {
                // Both sides are reduced to a yyyy-MM-dd date, so time of day is ignored and the
                // relieve date itself already counts.
                if (dft.parse(nowDay).getTime() >= dft.parse(relieveDay).getTime()) {//不早于解除日期
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
