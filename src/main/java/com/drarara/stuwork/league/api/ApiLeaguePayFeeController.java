/*
 * Serves league fee endpoints for a class under one base path, behind PreAuth("permissionAll()").
 * Each endpoint first reads the current school term from BaseCache and returns a failure if the
 * term or its school year is missing. getPaySet uses that year as a query filter. The other
 * endpoints write it onto the incoming object as nowSchoolYear or schoolYear before delegating to
 * ILeaguePayFeeService. The two services come in through the Lombok-generated constructor.
 */
package com.drarara.stuwork.league.api;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.league.entity.LeaguePayFee;
import com.drarara.stuwork.league.entity.LeaguePaySet;
import com.drarara.stuwork.league.service.ILeaguePayFeeService;
import com.drarara.stuwork.league.service.ILeaguePaySetService;
import com.drarara.stuwork.league.vo.LeaguePayFeeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 团费维护移动端端接口
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/stuwork/league/payFee")
@PreAuth("permissionAll()")
@Api(value = "团费维护移动端端接口", tags = "团费维护移动端端接口Api")
@Slf4j
public class ApiLeaguePayFeeController {
    private ILeaguePaySetService leaguePaySetService;
    private ILeaguePayFeeService leaguePayFeeService;

    /**
     * 获取团员缴费时间
     */
    @ApiLog(value = "获取团员缴费时间")
    @GetMapping("/getPaySet")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取团员缴费时间", notes = "")
    public R getPaySet() {
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if(nowSchoolTerm==null || StringUtil.isBlank(nowSchoolTerm.getSchoolYear())){
            return R.fail("未获取到当前学年");
        }

        // The query has no ordering, so when several settings exist for the year, the one returned
        // below depends on the database.
        List<LeaguePaySet> leaguePaySetList = leaguePaySetService.list(Wrappers.<LeaguePaySet>lambdaQuery().eq(LeaguePaySet::getSchoolYear, nowSchoolTerm.getSchoolYear()));
        if(leaguePaySetList==null || leaguePaySetList.isEmpty()){
            // No setting for the current year is a success with empty data, not a failure.
            return R.data(null);
        }else{
            LeaguePaySet leaguePaySet = leaguePaySetList.get(0);
            return R.data(leaguePaySet);
        }
    }

    /**
     * 获取当前学年缴费情况
     */
    @ApiLog(value = "获取当前学年缴费情况")
    @GetMapping("/getPayCondition")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取当前学年缴费情况", notes = "")
    public R getPayCondition(LeaguePayFeeVO leaguePayFee) {
        // The class id is checked before the term lookup, so a missing id raises
        // IllegalArgumentException even when no term is configured.
        Assert.notNull(leaguePayFee.getClassId(),"班级id不能为空");
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if(nowSchoolTerm==null || StringUtil.isBlank(nowSchoolTerm.getSchoolYear())){
            return R.fail("未获取到当前学年");
        }

        // The current year reaches the service inside the query object as nowSchoolYear.
        leaguePayFee.setNowSchoolYear(nowSchoolTerm.getSchoolYear());

        return R.data(leaguePayFeeService.getPayCondition(leaguePayFee));
    }

    /**
     * 获取团支部书记所在班级团员缴费信息
     */
    @ApiLog(value = "获取团支部书记所在班级团员缴费信息")
    @GetMapping("/getLeaguePayFeePage")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取团支部书记所在班级团员缴费信息", notes = "传入leaguePayFee")
    public R<IPage<LeaguePayFeeVO>> getLeaguePayFeePage(LeaguePayFeeVO leaguePayFee, Query query) {
        Assert.notNull(leaguePayFee.getClassId(),"班级id不能为空");
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if(nowSchoolTerm==null || StringUtil.isBlank(nowSchoolTerm.getSchoolYear())){
            return R.fail("未获取到当前学年");
        }

        leaguePayFee.setNowSchoolYear(nowSchoolTerm.getSchoolYear());
        // Paging comes from Condition.getPage; the class id and current year are already set on
        // the filter object.
        IPage<LeaguePayFeeVO> pages = leaguePayFeeService.selectLeaguePayFeePage(Condition.getPage(query), leaguePayFee);
        return R.data(pages);
    }

    /**
     * 团员收费确认或取消
     */
    @ApiLog(value = "团员收费确认或取消")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "团员收费确认或取消", notes = "传入leaguePayFee")
    public R submit(@Valid @RequestBody LeaguePayFee leaguePayFee) {
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if(nowSchoolTerm==null || StringUtil.isBlank(nowSchoolTerm.getSchoolYear())){
            return R.fail("未获取到当前学年");
        }
        // Any school year sent by the client is overwritten with the current one before saving.
        leaguePayFee.setSchoolYear(nowSchoolTerm.getSchoolYear());
        // MyBatis-Plus saveOrUpdate inserts when the entity has no id, and otherwise updates the
        // row with that id, inserting if none exists.
        return R.status(leaguePayFeeService.saveOrUpdate(leaguePayFee));
    }

    /**
     * 团员收费批量确认
     */
    @ApiLog(value = "团员收费批量确认")
    @PostMapping("/batchConfirm")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "团员收费批量确认", notes = "传入leaguePayFee")
    public R batchConfirm(@Valid @RequestBody LeaguePayFeeVO leaguePayFee) {
        Assert.notNull(leaguePayFee.getClassId(),"班级id不能为空");
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if(nowSchoolTerm==null || StringUtil.isBlank(nowSchoolTerm.getSchoolYear())){
            return R.fail("未获取到当前学年");
        }
        leaguePayFee.setNowSchoolYear(nowSchoolTerm.getSchoolYear());
        // Same class-id and year preconditions as the page query; the boolean from batchConfirm
        // becomes the response status.
        return R.status(leaguePayFeeService.batchConfirm(leaguePayFee));
    }

}
