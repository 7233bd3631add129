/*
 * Serves mobile endpoints for on-campus training sign-up in two tracks: the student pool, identity
 * type 1, tied to a training class, and the expert pool, identity type 2. Most reads turn the
 * signed-in user into a teacher record through the teacher client. They then use that teacher's
 * name and ID number to find earlier sign-ups, or prefill a form from the teacher profile. The
 * list endpoint merges both tracks into one list of enrolment view objects, and the two save
 * endpoints pass the posted body to the services as received.
 */
package com.drarara.stuwork.training.api;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.entity.Train;
import com.drarara.stuwork.training.service.IExpertLibraryService;
import com.drarara.stuwork.training.service.ITrainEnrolService;
import com.drarara.stuwork.training.service.ITrainService;
import com.drarara.stuwork.training.vo.ExpertLibraryVO;
import com.drarara.stuwork.training.vo.TrainEnrolVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/stuwork/training/trainSchool")
@Api(value = "培训班反馈移动端端接口", tags = "培训班反馈移动端端接口Api")
@Slf4j
public class ApiTrainSchoolController {
	private ITrainService trainService;
	private ITeacherClient teacherClient;
	private ITrainEnrolService trainEnrolService;
	private IExpertLibraryService expertLibraryService;

	@ApiLog("个人学员/专家报名列表(校内报名)")
	@GetMapping("/getLibraryList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "个人学员/专家报名列表", notes = "")
	public R getLibraryList() {
		BladeUser user = SecureUtil.getUser();
		// The login's user id doubles as the teacher id; without a teacher record every endpoint
		// here except the class lookup and the saves returns a failure.
		Teacher teacher = teacherClient.getTeacherById(user.getUserId().toString()).getData();
		if (teacher!=null && Func.isNotEmpty(teacher.getId())) {
			TrainEnrolVO trainEnrol = new TrainEnrolVO();
			trainEnrol.setName(teacher.getTeacherName());
			trainEnrol.setIdCard(teacher.getIdNo());
			List<TrainEnrolVO> trainEnrolList = trainEnrolService.getTrainEnrolList(trainEnrol);
			// A null result becomes an empty list, so the expert entry can still be appended below
			// and the response list is never null.
			if (trainEnrolList == null) {
				trainEnrolList = new ArrayList<>();
			} else if (!trainEnrolList.isEmpty()) {
				trainEnrolList.forEach(vo -> {
					// Each enrolment row is labelled as student pool, type 1, so the client can
					// tell it apart from the expert entry added later.
					vo.setIdentityTypeName("学员库");
					vo.setIdentityType("1");
					if (StringUtils.isNotBlank(vo.getObjectOriented())) {
						// Swaps the stored code for its label from the object_oriented business
						// dictionary; a code missing from that dictionary leaves the field null.
						Map<String, String> object_orientedMap = DictBizCache.getKeyValueMap("object_oriented");
						vo.setObjectOriented(object_orientedMap.get(vo.getObjectOriented()));
					}
					if (StringUtils.isNotBlank(vo.getSchoolYear())) {
						// Turns a start year into a span, so a stored value of 10 becomes 10-11学年;
						// a non-numeric value makes parseInt throw NumberFormatException and fails
						// the whole request.
						vo.setSchoolYear(vo.getSchoolYear() + "-" + (Integer.parseInt(vo.getSchoolYear())+1) + "学年");
					}
				});
			}

			// Expert rows must match name, ID number and identity type 2 together, so a name that
			// differs between the teacher record and the expert row finds nothing.
			List<ExpertLibrary> expertLibraryList = expertLibraryService.list(
				Wrappers.<ExpertLibrary>lambdaQuery()
					.eq(ExpertLibrary::getName, teacher.getTeacherName())
					.eq(ExpertLibrary::getIdCard, teacher.getIdNo())
					.eq(ExpertLibrary::getIdentityType, 2)
			);
			if (expertLibraryList != null && !expertLibraryList.isEmpty()) {

				// At most one expert entry is appended however many rows match, and it carries
				// only the first row's create time and the type labels.
				TrainEnrolVO entity = new TrainEnrolVO();
				entity.setCreateTime(expertLibraryList.get(0).getCreateTime());
				entity.setIdentityTypeName("专家库");
				entity.setIdentityType("2");
				trainEnrolList.add(entity);
			}
			return R.data(trainEnrolList);
		} else {
			return R.fail("未查询到教师信息");
		}
	}

	@ApiLog("获取初始信息(校内报名) 专家库")
	@GetMapping("/getExpertLibraryViewBySchool")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取初始信息", notes = "")
	public R getExpertLibraryViewBySchool() {
		BladeUser user = SecureUtil.getUser();
		Teacher teacher = teacherClient.getTeacherById(user.getUserId().toString()).getData();
		if (teacher!=null && Func.isNotEmpty(teacher.getId())) {
			// Builds an unsaved expert form prefilled from the teacher profile; nothing is read
			// from or written to the expert table here.
			ExpertLibraryVO expertLibrary = new ExpertLibraryVO();
			expertLibrary.setIdentityType("2");
			expertLibrary.setName(teacher.getTeacherName());
			expertLibrary.setIdCard(teacher.getIdNo());
			expertLibrary.setSex(teacher.getSex());
			expertLibrary.setBirthday(teacher.getBirthday());
			expertLibrary.setPoliticsCode(teacher.getPoliticsCode());
			expertLibrary.setPhoneNumber(teacher.getPhone());
			expertLibrary.setEmail(teacher.getEmail());
			expertLibrary.setWorkDate(teacher.getToDate());
			expertLibrary.setDuty(teacher.getCurrentPosition());
			expertLibrary.setTechnical(teacher.getCurrentTitle());
			return R.data(expertLibrary);
		} else {
			return R.fail("未查询到教师信息");
		}
	}

	@ApiLog("提交报名信息 专家库")
	@PostMapping("/saveExpertLibrary")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "提交报名信息", notes = "传入expertLibrary")
	public R saveExpertLibrary(@Valid @RequestBody ExpertLibraryVO expertLibrary) {
		// The posted body goes straight to saveOrUpdate, and the response wraps its boolean
		// result.
		return R.data(expertLibraryService.saveOrUpdate(expertLibrary));

	}

	@ApiLog("获取培训班信息(校内报名) 专题学员库")
	@GetMapping("/getTrainSchool")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取培训班信息", notes = "")
	public R getTrainSchool() {
		// Picks a training class whose start and end bracket the current time; with several open
		// classes the query sets no order, so the choice is not fixed.
		List<Train> trainList = trainService.list(Wrappers.<Train>lambdaQuery().le(Train::getStartTime, new Date()).ge(Train::getEndTime, new Date()));
		if (trainList != null && !trainList.isEmpty()) {
			Train train = trainList.get(0);
			if (train != null && StringUtils.isNotBlank(train.getObjectOriented())) {
				Map<String, String> object_orientedMap = DictBizCache.getKeyValueMap("object_oriented");
				// The label replaces the code only in the returned object; nothing in this method
				// saves it back.
				train.setObjectOriented(object_orientedMap.get(train.getObjectOriented()));
			}
			return R.data(train);
		} else {
			return R.data(null);
		}
	}

	@ApiLog("获取初始信息(校内报名) 专题学员库")
	@GetMapping("/getTrainEnrolViewBySchool")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取初始信息", notes = "")
	public R getTrainEnrolViewBySchool(TrainEnrolVO trainEnrol) {
		BladeUser user = SecureUtil.getUser();
		Teacher teacher = teacherClient.getTeacherById(user.getUserId().toString()).getData();
		if (teacher!=null && Func.isNotEmpty(teacher.getId())) {
			trainEnrol.setIdCard(teacher.getIdNo());
			ExpertLibraryVO expertLibraryVO = trainEnrolService.getTrainEnrolView(trainEnrol);
			// An existing enrolment counts as found only when its name is non-blank, and that name
			// is then refreshed from the teacher profile.
			if (expertLibraryVO != null && StringUtils.isNotBlank(expertLibraryVO.getName())) {
				expertLibraryVO.setName(teacher.getTeacherName());
				return R.data(expertLibraryVO);
			} else {
				// Otherwise a fresh student-pool form, type 1, is prefilled from the teacher
				// profile and tied to the requested class id.
				ExpertLibraryVO expertLibrary = new ExpertLibraryVO();
				expertLibrary.setTrainId(trainEnrol.getTrainId());
				expertLibrary.setIdentityType("1");
				expertLibrary.setName(teacher.getTeacherName());
				expertLibrary.setIdCard(teacher.getIdNo());
				expertLibrary.setSex(teacher.getSex());
				expertLibrary.setBirthday(teacher.getBirthday());
				expertLibrary.setPoliticsCode(teacher.getPoliticsCode());
				expertLibrary.setPhoneNumber(teacher.getPhone());
				expertLibrary.setEmail(teacher.getEmail());
				expertLibrary.setWorkDate(teacher.getToDate());
				expertLibrary.setDuty(teacher.getCurrentPosition());
				expertLibrary.setTechnical(teacher.getCurrentTitle());
				return R.data(expertLibrary);
			}
		} else {
			return R.fail("未查询到教师信息");
		}
	}

	@ApiLog("提交报名信息(校外报名) 专题学员库")
	@PostMapping("/saveTrainEnrol")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "提交报名信息", notes = "传入trainEnrol")
	public R saveTrainEnrol(@Valid @RequestBody TrainEnrolVO trainEnrol) {
		// As with the expert save, the body goes straight to saveOrUpdate and only its boolean
		// result is returned.
		return R.data(trainEnrolService.saveOrUpdate(trainEnrol));
	}

}
