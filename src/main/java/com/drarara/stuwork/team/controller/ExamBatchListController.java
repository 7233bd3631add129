/*
 * REST endpoints under /exambatchlist for the staff roster of an assessment batch: paged views of
 * the roster, its results and its ranking, adding staff to a batch or marking them removed,
 * copying scores into the roster, listing staff, and Excel export of results or ranking. Every
 * handler hands its input to the one injected IExamBatchListService and wraps the answer in R.
 * Both export endpoints go through exportSubmit, where the isRank flag picks the file name and is
 * passed on to the service for both header and data.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.date.DateUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.vo.ExamBatchListVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学工队伍考核批次名单 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/exambatchlist")
@Api(value = "学工队伍考核批次名单", tags = "学工队伍考核批次名单接口")
public class ExamBatchListController extends BladeController {

	/**
	 * Static, so Lombok's constructor leaves it out; only exportSubmit logs, and only when batchId
	 * is missing.
	 */
	private static final Logger log = LoggerFactory.getLogger(ExamBatchListController.class);
	private IExamBatchListService examBatchListService;

	/**
	 * 自定义分页 学工队伍考核批次名单
	 */
	@ApiLog("自定义分页 学工队伍考核批次名单")
	@GetMapping("page")
	@ApiOperation(value = "分页", notes = "传入examBatchList")
	public R<IPage<ExamBatchListVO>> page(ExamBatchListVO examBatchList, Query query) {
		// Condition.getPage turns the Query's page number and size into a MyBatis-Plus page; the
		// non-null VO fields act as filters inside the service query.
		IPage<ExamBatchListVO> pages = examBatchListService.selectExamBatchListPage(Condition.getPage(query), examBatchList);
		return R.data(pages);
	}

	/**
	 * 自定义分页 考核结果名单
	 */
	@ApiLog("自定义分页 考核结果名单")
	@GetMapping("result/page")
	@ApiOperation(value = "分页", notes = "传入examBatchList")
	public R<IPage<ExamBatchListVO>> examResultPage(ExamBatchListVO examBatchList, Query query) {
		// Same paging as page, but the service's result query fills the rows.
		IPage<ExamBatchListVO> pages = examBatchListService.selectExamResultPage(Condition.getPage(query), examBatchList);
		return R.data(pages);
	}
	 /**
	 * 自定义分页 考核结果名单
	 */
	 @ApiLog("自定义分页 考核结果名单")
	 @GetMapping("rank/page")
	 @ApiOperation(value = "分页", notes = "传入examBatchList")
	 public R<IPage<ExamBatchListVO>> examResultRankPage(ExamBatchListVO examBatchList, Query query) {
		 // Same paging as the result page, with rows from the service's rank query.
		 IPage<ExamBatchListVO> pages = examBatchListService.selectExamResultRankPage(Condition.getPage(query), examBatchList);
		 return R.data(pages);
	 }

	/**
	 * 新增或修改 学工队伍考核批次名单
	 */
	@ApiLog("新增或修改 学工队伍考核批次名单")
	@PostMapping("submit")
	@ApiOperation(value = "新增或修改", notes = "传入批次id和教职工id列表")
	public R<String> submit(@RequestBody JSONObject jsonObject) {
		// Expects a body such as {"batchId": 5, "teacherIdList": ["1001","1002"]}; getLong yields
		// null when batchId is absent, and that null is passed on unchanged.
		Long batchId = jsonObject.getLong("batchId");
		// teacherIdList is required: without it getJSONArray returns null and toJavaList cannot be
		// called.
		JSONArray teacherIdListJA = jsonObject.getJSONArray("teacherIdList");
		// Elements are converted to String, so a numeric id 1001 in the JSON arrives as "1001".
		List<String> teacherIdList = teacherIdListJA.toJavaList(String.class);
		return R.status(examBatchListService.submit(batchId, teacherIdList));
	}

    /**
     * 删除 学工队伍考核批次名单
     */
    @ApiLog("删除 学工队伍考核批次名单")
    @PostMapping("/remove")
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R<String> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Rows are not deleted here: the parsed ids get updateIsExam(..., false), and
        // Func.toLongList splits a comma list, so "3,7" becomes [3, 7].
        return R.status(examBatchListService.updateIsExam(Func.toLongList(ids), false));
    }

	/**
	 * 学工队伍的今日维度评分转存到批次名单中
	 * @param batchId
	 * @return
	 */
	@PostMapping("add/roster")
	public R<String> addRoster(Long batchId, String currentPosition){
		// Both values are plain request parameters and may arrive null; the service decides what a
		// null position means.
		return R.status(examBatchListService.addRoster(batchId, currentPosition));
	}
	/**
	 * 通过批次id查询名单中所有教职工信息
	 * @param batchId
	 * @return
	 */
	@GetMapping("all/info")
	public R<?> addRoster(Long batchId){
		// Overloads addRoster by name only; it is a separate GET on all/info that returns one map
		// of fields per staff member.
		List<Map<String, String>> maps = examBatchListService.teacherInfoList(batchId);
		return R.data(maps);
	}

	/**
	 * 根据批次Id查询未参加定时考核的教职工id
	 * @param batchId
	 * @return
	 */
	@GetMapping("noExam/teacher")
	public R<List<String>> listTeacherId(Long batchId) {
		// Returns the ids the service finds for the batch as a plain list; an unknown batch gives
		// whatever the service returns.
		List<String> teacherIdList = examBatchListService.listTeacherId(batchId);
		return R.data(teacherIdList);
	}

	/**
	 * 导出考核结果名单
	 * @param response
	 * @param examBatchList
	 * @throws IOException
	 */
	@ApiLog("导出考核结果名单")
	@PostMapping("result/export")
	@ApiOperation(value = "分页",notes = "传入examBatchList")
	public void examResultExport(HttpServletResponse response, ExamBatchListVO examBatchList) throws IOException{
		// isRank false picks the result header, the result rows and the result file name.
		exportSubmit(response, examBatchList, false);
	}

	/**
	 * 导出考核结果名单
	 * @param response
	 * @param examBatchList
	 * @throws IOException
	 */
	@ApiLog("导出考核结果名单")
	@PostMapping("rank/export")
	@ApiOperation(value = "分页",notes = "传入examBatchList")
	public void examRankExport(HttpServletResponse response, ExamBatchListVO examBatchList) throws IOException{
		// Same as the result export except isRank true, which switches the file name, header and
		// data to the ranking.
		exportSubmit(response, examBatchList, true);
	}

	/**
	 * Headers must be set before getOutputStream is written; once EasyExcel starts writing, the
	 * response is committed and header changes no longer reach the client.
	 */
	private void exportSubmit(HttpServletResponse response, ExamBatchListVO examBatchList, boolean isRank) throws IOException {
		// Without a batchId nothing is written, so the client gets an empty body with the default
		// status rather than a file.
		if(Objects.isNull(examBatchList.getBatchId())){
			log.error("导出异常，参数为空");
			return;
		}
		String name = "考核结果导出";
		if (isRank) {
			name = "考核排名导出";
		}
		// Each inner list of headList is one column's header rows in EasyExcel's head format; each
		// inner list of the data is one row, so both lists must keep the same column order.
		List<List<String>> headList = examBatchListService.getExportListHeader(examBatchList.getBatchId(), isRank);
		List<List<Object>> list = examBatchListService.getExportListData(examBatchList, isRank);
		// The timestamp uses dashes instead of colons and spaces, so the file name needs no
		// separators that file systems reject.
		String date = DateUtil.format(DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		// URLEncoder percent-encodes the UTF-8 Chinese name so the header stays ASCII; ".xlsx" is
		// added after encoding so the dot stays literal.
		name = URLEncoder.encode(name + date, "UTF-8") + ".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + name);
		// The sheet name carries the row count, so 25 rows give "共【25】条数据"; doWrite writes the
		// header and all rows and then finishes the workbook on the response stream.
		EasyExcel.write(response.getOutputStream())
			.registerWriteHandler(new CustomCellWriteHandler()).head(headList).sheet("共【"+list.size()+"】条数据").doWrite(list);
	}
}
