/*
 * Exposes a set of GET statistics endpoints under /countmulinfo. Each handler passes its query
 * parameters unchanged to ICountMulInfoService and wraps the result with R.data, so all filtering,
 * scoping and aggregation happen in the service. The only local logic is in getMyTypeList, which
 * fills a blank school year from the cached current term before delegating. One class-level
 * PreAuth expression guards every endpoint, so they all share the same permission check.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.daily.service.ICountMulInfoService;
import com.drarara.stuwork.daily.vo.HolidayBackDestinationTotalVO;
import com.drarara.stuwork.support.vo.SupportBriefPovertyVO;
import com.drarara.tutor.vo.JournalTypeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 信息统计
 */
@RestController
@AllArgsConstructor
@RequestMapping("/countmulinfo")
@PreAuth("permissionAllV2()")
@Api(value = "信息统计控制器", tags = "信息统计接口")
public class CountMulInfoController {

	/**
	 * Injected through the Lombok-generated all-args constructor; it is the only collaborator and
	 * receives every call from this controller.
	 */
	private ICountMulInfoService countMulInfoService;

    /**
     * 困难生相关信息统计
     */
    @ApiLog("困难生相关信息统计")
    @GetMapping("/getPovertyInfo")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getPovertyInfo(String schoolYear){
		// schoolYear is an optional query parameter, so it reaches the service as null when the
		// client omits it; no default is applied here, unlike getMyTypeList.
		return R.data(countMulInfoService.getPovertyInfo(schoolYear));
	}

    /**
     * 奖学金相关信息统计
     */
    @ApiLog("奖学金相关信息统计")
    @GetMapping("/getBonusInfo")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getBonusInfo(){
		// Takes no parameters, so any scoping by year or by user is decided entirely by the
		// service.
		return R.data(countMulInfoService.getBonusInfo());
	}

    /**
     * 违纪信息统计
     */
    @ApiLog("违纪信息统计")
    @GetMapping("/getDisciplineInfo")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getDisciplineInfo(String schoolYear){
		return R.data(countMulInfoService.getDisciplineInfo(schoolYear));
	}

    /**
     * 请销假情况
     */
    @ApiLog("请销假情况")
    @GetMapping("/getLeaveAndBackInfo")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getLeaveAndBackInfo(String schoolYear,String isNowMonth,String isTutor,String queryDate){
		// All four inputs arrive as raw strings and are null when absent; the service decides
		// which values of isNowMonth or isTutor select a narrower view and what format queryDate
		// must have.
		return R.data(countMulInfoService.getLeaveAndBackInfo(schoolYear,isNowMonth,isTutor,queryDate));
	}

	/**
	 * 请销假情况
	 */
	@ApiLog("本月请销假情况---饼图")
	@GetMapping("/getLeaveAndBackInfoPie")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "", notes = "")
	public R<List<DictItemVO>> getLeaveAndBackInfoPie(String schoolYear,String isNowMonth){
		// Returns a list of DictItemVO rather than a map; it takes schoolYear and isNowMonth like
		// getLeaveAndBackInfo but neither isTutor nor queryDate.
		return R.data(countMulInfoService.getLeaveAndBackInfoPie(schoolYear,isNowMonth));
	}


	/**
     * 节假日离返校--人数统计
     */
    @ApiLog("节假日离返校--人数统计")
    @GetMapping("/getHolidayLeaveAndBackTotal")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getHolidayLeaveAndBackTotal(String schoolYear,String holidayId){
		// schoolYear and holidayId are forwarded together; the same pair also drives
		// getDeptHolidayLeaveAndBackTotal, which returns the figures broken down per department
		// instead of as one map.
		return R.data(countMulInfoService.getHolidayLeaveAndBackTotal(schoolYear,holidayId));
	}

	/**
	 * 节假日离返校--各院系离返校统计
	 */
	@ApiLog("节假日离返校--各院系离返校统计")
	@GetMapping("/getDeptHolidayLeaveAndBackTotal")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "", notes = "")
	public R<List<HolidayBackDestinationTotalVO>> getDeptHolidayLeaveAndBackTotal(String schoolYear,String holidayId){
		return R.data(countMulInfoService.getDeptHolidayLeaveAndBackTotal(schoolYear,holidayId));
	}

    /**
     * 各院系重点学生人数统计
     */
    @ApiLog("各院系重点学生人数统计")
    @GetMapping("/getDeptEmphasisStudentTotal")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "", notes = "")
	public R<List<DictItemVO>> getDeptEmphasisStudentTotal(String schoolYear){
		// Per-department counts come back from the service as DictItemVO entries, keyed and
		// labelled there.
		return R.data(countMulInfoService.getDeptEmphasisStudentTotal(schoolYear));
	}

    /**
     * 本学年奖学金情况统计
     */
    @ApiLog("本学年奖学金情况统计")
    @GetMapping("/getBonusTotal")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getBonusTotal(String schoolYear){
		return R.data(countMulInfoService.getBonusTotal(schoolYear));
	}

    /**
     * 历年奖学金获奖人次趋势
     */
    @ApiLog("历年奖学金获奖人次趋势")
    @GetMapping("/getBonusTrendPersonList")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "", notes = "")
	public R<List<DictItemVO>> getBonusTrendPersonList(String schoolYear){
		return R.data(countMulInfoService.getBonusTrendPersonList(schoolYear));
	}

    /**
     * 本学年资助数据概览
     */
    @ApiLog("本学年资助数据概览")
    @GetMapping("/getSupportTotal")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getSupportTotal(String schoolYear){
		return R.data(countMulInfoService.getSupportTotal(schoolYear));
	}

    /**
     * 近三年困难生、金额、人均资助金额趋势
     */
    @ApiLog("近三年困难生，金额，人均资助金额趋势")
    @GetMapping("/getSupportTrendTotal")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, List<SupportBriefPovertyVO>>> getSupportTrendTotal(String schoolYear){
		// The map values are lists of SupportBriefPovertyVO; the keys and the span of years
		// covered are chosen by the service from schoolYear.
		return R.data(countMulInfoService.getSupportTrendTotal(schoolYear));
	}

    /**
     * 学工队伍建设
     */
    @ApiLog("学工队伍建设")
    @GetMapping("/getTeamManagerInfo")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getTeamManagerInfo(){
		// No parameters, so the result does not vary by request input.
		return R.data(countMulInfoService.getTeamManagerInfo());
	}


    /**
     * 学工辅导员考核结果TOP10
     */
    @ApiLog("学工辅导员考核结果TOP10")
    @GetMapping("/getTutorExamList")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getTutorExamList(String schoolYear,String jzgzw){
		// jzgzw is forwarded as-is alongside schoolYear; this controller neither validates it nor
		// maps it to another value.
		return R.data(countMulInfoService.getTutorExamList(schoolYear,jzgzw));
	}

    /**
     * 学工学院考核结果TOP10
     */
    @ApiLog("学工学院考核结果TOP10")
    @GetMapping("/getDeptExamList")
    @ApiOperationSupport(order = 15)
    @ApiOperation(value = "", notes = "")
	public R<List<Map<String, Object>>> getDeptExamList(String schoolYear){
		return R.data(countMulInfoService.getDeptExamList(schoolYear));
	}

    /**
     * 重点关注学生统计
     */
    @ApiLog("重点关注学生统计")
    @GetMapping("/getEmphasisInfo")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getEmphasisInfo(String isTutor){
		// isTutor is the only input; no schoolYear is accepted, so any year scoping is the
		// service's choice.
		return R.data(countMulInfoService.getEmphasisInfo(isTutor));
	}

    /**
     * 重点关注学生分页
     */
    @ApiLog("重点关注学生分页")
    @GetMapping("/getEmphasisPage")
    @ApiOperationSupport(order = 17)
    @ApiOperation(value = "", notes = "")
	public R<IPage<Map<String, Object>>> getEmphasisPage(Query query, @RequestParam Map<String, Object> paramMap,String isTutor){
		// Because paramMap carries @RequestParam Map, Spring binds every query parameter into it,
		// including the paging fields also read into query and isTutor itself, so the service
		// receives the full parameter set; Condition.getPage converts the Query into a
		// MyBatis-Plus page.
		return R.data(countMulInfoService.getEmphasisPage(Condition.getPage(query),paramMap,isTutor));
	}


    /**
     * 学生综测情况
     */
    @ApiLog("学生综测情况")
    @GetMapping("/getEvalSortInfo")
    @ApiOperationSupport(order = 18)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getEvalSortInfo(String schoolYear){
		// The route is getEvalSortInfo while the service method is getEvalScoreSort; renaming one
		// does not rename the other.
		return R.data(countMulInfoService.getEvalScoreSort(schoolYear));
	}

    /**
     * 请销假的分页
     */
    @ApiLog("院系/辅导员查看请销假")
    @GetMapping("/getLeaveAndBackInfoPage")
    @ApiOperationSupport(order = 19)
    @ApiOperation(value = "", notes = "")
	public R<IPage<Map<String, Object>>> getLeaveAndBackInfoPage(Query query,String schoolYear,String isNowMonth,String isTutor){
		// Takes the same filters as getLeaveAndBackInfo without queryDate, plus paging built from
		// Query through Condition.getPage.
		return R.data(countMulInfoService.getLeaveAndBackPage(Condition.getPage(query),schoolYear,isNowMonth,isTutor));
	}

    /**
     * 班级人数列表
     */
    @ApiLog("班级人数")
    @GetMapping("/getClassCount")
    @ApiOperationSupport(order = 20)
    @ApiOperation(value = "", notes = "")
	public R<List<Map<String, Object>>> getClassCount(String isTutor){
		// isTutor is forwarded unchanged; the service decides which classes are counted.
		return R.data(countMulInfoService.getClassCount(isTutor));
	}

    /**
     * 学生基础信息
     */
    @ApiLog("学生基础信息By辅导员/院系负责人")
    @GetMapping("/getBaseInfo")
    @ApiOperationSupport(order = 21)
    @ApiOperation(value = "", notes = "")
	public R<Map<String, Object>> getBaseInfo(String isTutor){
		return R.data(countMulInfoService.getBaseInfo(isTutor));
	}

    /**
     * 院系辅导员工作完成情况
     */
    @ApiLog("院系辅导员工作完成情况")
    @GetMapping("/getJournalList")
    @ApiOperationSupport(order = 22)
    @ApiOperation(value = "", notes = "")
	public R<List<Map<String, Object>>> getJournalList(String schoolYear,String dateStr){
		// dateStr is passed through as a plain string; its expected format is defined by the
		// service.
		return R.data(countMulInfoService.getJournalList(schoolYear,dateStr));
	}

	/**
	 * 获取我的工作日志类型列表
	 */
	@ApiLog("获取我的工作日志类型列表")
	@GetMapping("/getMyTypeList")
	@ApiOperationSupport(order = 23)
	@ApiOperation(value = "获取我的工作日志类型列表", notes = "")
	public R<List<JournalTypeVO>> getMyTypeList(String schoolYear){
    	// StrUtil.isBlank treats null, empty and whitespace-only values alike, so any of them
    	// triggers the fallback to the current term's school year held in BaseCache.
    	if (StrUtil.isBlank(schoolYear)){
			SchoolCalendar nowSchoolYear = BaseCache.getNowSchoolTerm();
			// When no current term is cached, the original blank value is kept and passed on, so
			// the service must cope with null or empty input.
			if (nowSchoolYear != null){
				schoolYear = nowSchoolYear.getSchoolYear();
			}
		}
		List<JournalTypeVO> resList = countMulInfoService.getMyTypeList(schoolYear);
		return R.data(resList);
	}

    /**
     * 学生带班信息统计
     */
    @ApiLog("学生带班信息统计By辅导员")
    @GetMapping("/getBaseInfoByTutor")
    @ApiOperationSupport(order = 24)
    @ApiOperation(value = "", notes = "")
	public R<List<Map<String, Object>>> getBaseInfoByTutor(String trainingLevel){
		// trainingLevel is the only filter; the set of classes covered is resolved by the service.
		return R.data(countMulInfoService.getBaseInfoByTutor(trainingLevel));
	}

    /**
     * 学生带班信息统计
     */
    @ApiLog("学生带班信息统计By院系负责人")
    @GetMapping("/getBaseInfoByDept")
    @ApiOperationSupport(order = 25)
    @ApiOperation(value = "", notes = "")
	public R<List<Map<String, Object>>> getBaseInfoByDept(String deptId ,String trainingLevel,String grade){
		// deptId, trainingLevel and grade are all optional and forwarded unchanged; unlike
		// getBaseInfoByTutor, the caller names the department explicitly.
		return R.data(countMulInfoService.getBaseInfoByDept(deptId,trainingLevel,grade));
	}
}
