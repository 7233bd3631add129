/*
 * Manages make-up clock (re-clock) requests: a proof image upload to MinIO, submission, batch
 * approval, rejection and an admin review list. Approve and reject require the current user's
 * comma-separated role names to include RoleEnum.adminRelockCheck's code. Submission only needs a
 * scheduleId. The upload checks the file extension against FileFormatUtil's picture formats before
 * storing, and every handler turns exceptions raised in its try block into the R from buildR.
 */
package com.drarara.stuwork.duty.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.duty.entity.DutyReclock;
import com.drarara.stuwork.duty.enums.RoleEnum;
import com.drarara.stuwork.duty.exception.NotCorrectFileFormatException;
import com.drarara.stuwork.duty.service.IDutyReclockService;
import com.drarara.stuwork.duty.util.FileFormatUtil;
import com.drarara.stuwork.duty.vo.DutyRelockVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.oss.MinioTemplate;
import org.springblade.core.oss.model.BladeFile;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 补班申请与管理 控制器.
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/api/duty/reclock")
@Api(value = "补班申请与管理", tags = "补班申请与管理")
public class DutyReclockController extends BladeController implements IControllerCommon {

	private static final Logger log = LoggerFactory.getLogger(DutyReclockController.class);

	private IDutyReclockService dutyReclockService;

	/**
	 * Stores uploaded proof files. Its BladeFile result carries link, domain, name and
	 * originalName, as in the response example below.
	 */
	private MinioTemplate ossTemplate;
	/**
	 * 补卡申请上传经院系审核签字的补卡证明
	 *
	 */
	@PostMapping("/uploadCheckPic")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "补卡申请上传经院系审核签字的补卡证明", notes = "传入file\n" +
		"响应示例：{\n" +
		"    \"code\": 200,\n" +
		"    \"success\": true,\n" +
		"    \"data\": {\n" +
		"        \"link\": \"http://203.0.113.10:9000/bladex/upload/20200824/05a1f256311f862192bc0bf7ba2ea39d.xlsx\",\n" +
		"        \"domain\": \"http://203.0.113.10:9000/bladex\",\n" +
		"        \"name\": \"upload/20200824/05a1f256311f862192bc0bf7ba2ea39d.xlsx\",\n" +
		"        \"originalName\": \"外语.jpg\"\n" +
		"    },\n" +
		"    \"msg\": \"操作成功\"\n" +
		"}")
	@Deprecated
	public R uploadFile(@RequestParam(name = "file") MultipartFile file) {
		// This check runs before the try, so a null file throws out of the handler rather than
		// becoming a buildR response.
		Assert.notNull(file);
		try{
			//检查文件格式
			String fileExtension;
			boolean isCorrectFileFormat = true;
			// A name needs a dot that is not its last character. "photo" and "photo." are
			// rejected, and a null original filename raises an exception that the catch handles.
			if(file.getOriginalFilename().contains(".") && !file.getOriginalFilename().endsWith(".")){
				// lastIndexOf takes only the final extension, so "scan.v2.png" gives "png". Case
				// is left unchanged for FileFormatUtil to judge.
				fileExtension = file.getOriginalFilename().substring(file.getOriginalFilename().lastIndexOf(".")+1);
				if(!FileFormatUtil.INSTANCE.isContainsPicFileFormat(fileExtension)){
					isCorrectFileFormat = false;
				}
			}
			else{
				isCorrectFileFormat = false;
			}
			if(!isCorrectFileFormat){
				// This exception is thrown inside the try, so the client gets the buildR response
				// with this message.
				throw new NotCorrectFileFormatException("不是正确的图片格式");
			}
			// The file is stored only after the format check passes, so rejected files never reach
			// MinIO.
			BladeFile bladeFile = ossTemplate.putFile(file);
			// Logs the returned BladeFile through its string form.
			log.info("上传状态：" + bladeFile);
			return R.data(bladeFile);
		}
		catch (Exception e){
			return buildR(e);
		}
	}


	/**
	 * 补班申请
	 *
	 */
	@PostMapping("/submitReclock")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "补班申请", notes = "传入dutyClock参数")
	public R submitSchedulingReclock(@Valid @RequestBody DutyReclock dutyRelock) {
		try{
			Assert.notNull(dutyRelock);
			// A re-clock request must name the schedule record it makes up for.
			Assert.notNull(dutyRelock.getScheduleId());
			return R.status(dutyReclockService.schedulingReclock(dutyRelock));
		}
		catch (Exception e){
			return buildR(e);
		}
	}


	/**
	 * 补班审核（通过）
	 *
	 */
	@PostMapping("/passRelocks")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "补班审核-通过", notes = "传入dutyReclockIds参数")
	public R passSchedulingReclock(@ApiParam(value = "当前要补班的排班记录ID", name = "dutyReclockIds", required = true) String dutyReclockIds) {
		try{
			// A blank id string fails before the role check.
			if(StringUtils.isBlank(dutyReclockIds)){
				throw new RuntimeException("没有需要审核通过的补打卡数据");
			}
			//确认当前用户是辅导员补打卡审核
			if(!Func.toStrList(",", AuthUtil.getUser().getRoleName()).contains(RoleEnum.adminRelockCheck.getStatusCode())){
				throw new RuntimeException("当前用户没有辅导员补打卡审核的权限");
			}
			List<Long> dutyRelockIdList = getLongListFromValue(dutyReclockIds);
			// A null or empty id list from the shared helper is treated as bad input, so the
			// service never gets an empty batch.
			if(dutyRelockIdList == null || dutyRelockIdList.size() <= 0){
				throw new RuntimeException("参数不正确");
			}
			// The whole batch goes to the service in one call, and its boolean becomes the
			// response status.
			return R.status(dutyReclockService.passRelocks(dutyRelockIdList));
		}
		catch (Exception e){
			return buildR(e);
		}
	}

	/**
	 * 补班审核（不通过）
	 *
	 */
	@PostMapping("/reject")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "补班审核-不通过", notes = "传入dutyReclock参数")
	public R rejectSchedulingReclock(@Valid @RequestBody DutyReclock dutyReclock) {
		try{
			Assert.notNull(dutyReclock);
			// Rejection finds the re-clock record by its own id, not by scheduleId.
			Assert.notNull(dutyReclock.getId());

			//确认当前用户是辅导员补打卡审核
			if(!Func.toStrList(",", AuthUtil.getUser().getRoleName()).contains(RoleEnum.adminRelockCheck.getStatusCode())){
				throw new RuntimeException("当前用户没有辅导员补打卡审核的权限");
			}
			// The role check above runs first, so a user without the reviewer code never reaches
			// the service.
			return R.status(dutyReclockService.reject(dutyReclock));
		}
		catch (Exception e){
			return buildR(e);
		}
	}


	/**
	 * 管理员补班审核列表
	 *
	 */
	@GetMapping("/searcRelockSchedulingList")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "管理员补班审核列表", notes = "传入年份、月份")
	public R<IPage<DutyRelockVO>> changeSchedulingPage(@ApiParam(value = "年份", name = "year") Integer year,
													   @ApiParam(value = "月份", name = "month") Integer month,
													   Query query) {
		try{
			// Condition.getPage builds the page from the Query's paging fields. year and month are
			// optional and may be null.
			return R.data(dutyReclockService.searchRelockSchedulingList(Condition.getPage(query),year, month));
		}
		catch (Exception e){
			return buildR(e);
		}
	}
}
