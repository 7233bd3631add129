/*
 * Handles student card reissue records under /stucardreissue, storing them through
 * IStucardReissueService and answering with R responses. detail wraps the stored record and then
 * adds the student's nation, birthday, native place name, family address and enrollment date. It
 * fetches these from IStudentClient and resolves the place name through BaseCache. submit fills
 * the source, approval status and reissue time for new records, joins the reissue type array into
 * one string, then copies the DTO into an entity for saving. remove soft-deletes through
 * deleteLogic.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.dto.StucardReissueDTO;
import com.drarara.stuwork.daily.entity.StucardReissue;
import com.drarara.stuwork.daily.service.IStucardReissueService;
import com.drarara.stuwork.daily.vo.StucardReissueVO;
import com.drarara.stuwork.daily.wrapper.StucardReissueWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Objects;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生证补办
 */
@RestController
@RequestMapping("/stucardreissue")
@PreAuth("permissionAll()")
@Api(value = "学生证补办", tags = "学生证补办接口")
public class StucardReissueController extends BladeController {

	/**
	 * Not final, but assigned only in the constructor and shared by all requests.
	 */
	private IStucardReissueService stucardReissueService;
    /**
     * Used only by detail, to enrich the record with the student's own data.
     */
    private IStudentClient studentClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生证补办")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入stucardReissue")
	public R<StucardReissueVO> detail(StucardReissue stucardReissue) {
		// Looks up one record by the non-empty parameters bound onto the entity.
		StucardReissue detail = stucardReissueService.getOne(Condition.getQueryWrapper(stucardReissue));
		// Stays null when no record matches, so the response then carries null data instead of
		// failing.
		StucardReissueVO stucardReissueVO = null;

		if (detail != null) {
			stucardReissueVO = StucardReissueWrapper.build().entityVO(detail);
            // A record with no student id skips the remote lookup and is returned with only its
            // own fields.
            if (stucardReissueVO != null && Func.isNotEmpty(stucardReissueVO.getStudentId())) {
                // The student id is sent as a string, and the student is taken from the R payload,
                // which may be null.
                StudentDTO studentDTO = studentClient.getStudentById(stucardReissueVO.getStudentId().toString()).getData();
                // Fields are copied only when a student with an id came back; otherwise the VO
                // keeps its own values.
                if (studentDTO != null && Func.isNotEmpty(studentDTO.getId())) {
                    stucardReissueVO.setNation(studentDTO.getNation());
                    stucardReissueVO.setBirthday(studentDTO.getBirthday());
                    // A blank native place code skips the lookup and leaves nativePlaceName unset.
                    // Otherwise BaseCache turns the code into a combined province, city and county
                    // name.
                    if (StrUtil.isNotBlank(studentDTO.getNativePlace())) {
                        stucardReissueVO.setNativePlaceName(BaseCache.getProvinceCityCountyName(studentDTO.getNativePlace()));
                    }
                    stucardReissueVO.setFamilyDetailAddress(studentDTO.getFamilyDetailAddress());
                    stucardReissueVO.setEnrollmentDate(studentDTO.getEnrollmentDate());
                }
            }
		}

		// R.data wraps the VO even when it is null.
		return R.data(stucardReissueVO);
	}

	/**
	 * 分页查询
	 */
	@ApiLog("分页 学生证补办")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入stucardReissue")
	public R<IPage<StucardReissueVO>> list(StucardReissue stucardReissue, Query query) {
		// Same pattern as the print controller: the Query's paging plus a wrapper built from the
		// bound entity's fields.
		IPage<StucardReissue> pages = stucardReissueService.page(Condition.getPage(query), Condition.getQueryWrapper(stucardReissue));
		// pageVO converts each stored entity through StucardReissueWrapper; no student enrichment
		// happens here, unlike detail.
		return R.data(StucardReissueWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页查询
	 */
	@ApiLog("自定义分页 学生证补办")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入stucardReissue")
	public R<IPage<StucardReissueVO>> page(StucardReissueDTO stucardReissue, Query query) {
		// Filtering by DTO and building the VOs are left to the service's custom page query.
		IPage<StucardReissueVO> pages = stucardReissueService.selectStucardReissuePage(Condition.getPage(query), stucardReissue);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学生证补办")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入stucardReissue")
	public R save(@Valid @RequestBody StucardReissue stucardReissue) {
		// A plain insert of the validated body with none of submit's defaults or reissue type
		// joining.
		return R.status(stucardReissueService.save(stucardReissue));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学生证补办")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入stucardReissue")
	public R update(@Valid @RequestBody StucardReissue stucardReissue) {
		// Updates by the body's primary key, again without submit's preprocessing.
		return R.status(stucardReissueService.updateById(stucardReissue));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学生证补办")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入stucardReissue")
	public R submit(@Valid @RequestBody StucardReissueDTO stucardReissueDTO) {
        // A null id or -1 marks a new record. Only then are defaults filled, so an update keeps
        // its stored source, status and reissue time.
        if (stucardReissueDTO.getId() == null || stucardReissueDTO.getId() == -1) {
            // Fixed codes applied only on creation; StudentCertifyController.submit uses the same
            // pair as defaults.
            stucardReissueDTO.setDataSources("04");
            stucardReissueDTO.setApprovalStatus("11");
            // Stamps the server's current time as the reissue time.
            stucardReissueDTO.setReissueTime(DateUtil.now());
        }

        // reissueType is replaced only by a non-empty array. With a null or empty array, any
        // reissueType already in the body is kept.
        if (stucardReissueDTO.getReissueTypeArray() != null && stucardReissueDTO.getReissueTypeArray().length > 0) {
            //英文逗号
            stucardReissueDTO.setReissueType(StrUtil.join(",", new Object[]{stucardReissueDTO.getReissueTypeArray()}));
        }
        // Same-named properties, including the joined reissueType and any defaults set above, are
        // copied into a new entity. requireNonNull raises NullPointerException rather than passing
        // a null copy to the service.
        StucardReissue stucardReissue = Objects.requireNonNull(BeanUtil.copy(stucardReissueDTO, StucardReissue.class));
		// MyBatis-Plus saveOrUpdate updates when the id matches an existing row and inserts
		// otherwise.
		return R.status(stucardReissueService.saveOrUpdate(stucardReissue));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 学生证补办")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids are parsed from a comma-separated string, and deleteLogic's boolean outcome
		// becomes the response status.
		return R.status(stucardReissueService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Constructor injection of the service and the student client.
	 */
	public StucardReissueController(final IStucardReissueService stucardReissueService,
			final IStudentClient studentClient) {
		this.stucardReissueService = stucardReissueService;
		this.studentClient = studentClient;
	}

}
