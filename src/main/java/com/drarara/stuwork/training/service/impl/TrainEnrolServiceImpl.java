/*
 * Handles trainee enrolment in training classes. A trainee is an ExpertLibrary row with
 * identityType "1", identified by ID card number. saveOrUpdate and importExcel both upsert that
 * person and then make sure one TrainEnrol links them to the class; saveOrUpdate also upserts
 * their education and achievement rows. getTrainEnrolView reads the same person back with those
 * child lists, and getExcelImportHelp builds a sample sheet of the dictionary values that
 * importExcel later maps back to keys.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.stuwork.training.entity.ExpertEducation;
import com.drarara.stuwork.training.entity.ExpertFruit;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.entity.Train;
import com.drarara.stuwork.training.entity.TrainEnrol;
import com.drarara.stuwork.training.excel.templetment.TrainEnrolTemplate;
import com.drarara.stuwork.training.mapper.TrainEnrolMapper;
import com.drarara.stuwork.training.service.IExpertEducationService;
import com.drarara.stuwork.training.service.IExpertFruitService;
import com.drarara.stuwork.training.service.IExpertLibraryService;
import com.drarara.stuwork.training.service.ITrainEnrolService;
import com.drarara.stuwork.training.service.ITrainService;
import com.drarara.stuwork.training.vo.ExpertLibraryVO;
import com.drarara.stuwork.training.vo.TrainEnrolVO;
import com.drarara.stuwork.training.wrapper.ExpertLibraryWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * 研修中心-学员培训报名 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class TrainEnrolServiceImpl extends BasicServiceImpl<TrainEnrolMapper, TrainEnrol> implements ITrainEnrolService {
	/**
	 * These services are filled through the Lombok all-args constructor, which Spring uses for
	 * constructor injection.
	 */
	private IExpertLibraryService expertLibraryService;
	private IExpertEducationService expertEducationService;
	private IExpertFruitService expertFruitService;
	private ITrainService trainService;

	@Override
	public IPage<TrainEnrolVO> selectTrainEnrolPage(IPage<TrainEnrolVO> page, TrainEnrolVO trainEnrol) {
		if(StrUtil.isNotBlank(trainEnrol.getQueryKey())){
			trainEnrol.setQueryKey("%"+trainEnrol.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectTrainEnrolPage(page, trainEnrol));
	}

	/**
	 * 提交报名：保存学员库信息（身份类型1）、学习经历、取得成果及报名记录
	 */
	@Override
	public boolean saveOrUpdate(TrainEnrolVO trainEnrol) {
		ExpertLibrary student = trainEnrol.getExpertLibrary();
		// Both the trainee data and the training class are required; if either is missing the
		// method throws before anything is written.
		if(student == null || Func.isEmpty(trainEnrol.getTrainId())){
			throw new ServiceException("培训班及学员信息不能为空");
		}
		BladeUser currentUser = SecureUtil.getUser();
		// Without a logged-in user, new rows fall back to a fixed default tenant id.
		String tenantId = currentUser == null ? "000000" : currentUser.getTenantId();
		// The type is forced to trainee whatever the caller sent, so the row can be found again by
		// getStudent.
		student.setIdentityType("1");
		// When no id is given, an existing trainee with the same ID card is reused by copying its
		// id, so saveOrUpdate updates that row instead of inserting a duplicate; only a new person
		// gets a tenant id here.
		if(Func.isEmpty(student.getId())){
			ExpertLibrary exist = getStudent(student.getIdCard());
			if(exist != null){
				student.setId(exist.getId());
			}else{
				student.setTenantId(tenantId);
			}
		}
		boolean isSuccess = expertLibraryService.saveOrUpdate(student);
		// On insert, MyBatis-Plus writes the generated id back into student, so libraryId is set
		// for new and existing people alike.
		Long libraryId = student.getId();
		if(isSuccess){
			TrainEnrol enrol = new TrainEnrol();
			enrol.setId(trainEnrol.getId());
			enrol.setTrainId(trainEnrol.getTrainId());
			enrol.setLibraryId(libraryId);
			// Same de-duplication for the enrolment: an existing row with the same trainId and
			// libraryId is updated, and "limit 1" tolerates duplicates already stored.
			if(Func.isEmpty(enrol.getId())){
				TrainEnrol exist = getOne(Wrappers.<TrainEnrol>lambdaQuery().eq(TrainEnrol::getTrainId, enrol.getTrainId())
					.eq(TrainEnrol::getLibraryId, libraryId).last("limit 1"));
				if(exist != null){
					enrol.setId(exist.getId());
				}else{
					enrol.setTenantId(tenantId);
				}
			}
			// The argument's static type is TrainEnrol, so this resolves to the inherited entity
			// saveOrUpdate rather than recursing into this method, which takes TrainEnrolVO.
			isSuccess = saveOrUpdate(enrol);
		}
		// Each education row is tied to libraryId. Rows without an id get the tenant and are
		// inserted in one batch, and the rest are updated by id; rows already stored but absent
		// from the list are left as they are.
		if(isSuccess && Func.isNotEmpty(trainEnrol.getExpertEducationList())){
			List<ExpertEducation> add = new ArrayList<>();
			List<ExpertEducation> update = new ArrayList<>();
			trainEnrol.getExpertEducationList().forEach(vo -> {
				vo.setLibraryId(libraryId);
				if(Func.isEmpty(vo.getId())){
					vo.setTenantId(tenantId);
					add.add(vo);
				}else{
					update.add(vo);
				}
			});
			if(!add.isEmpty()){
				isSuccess = expertEducationService.saveBatch(add);
			}
			// Updates run only if the insert batch succeeded, so a failure stops all later steps
			// and the method returns false.
			if(isSuccess && !update.isEmpty()){
				isSuccess = expertEducationService.updateBatchById(update);
			}
		}
		// Achievement rows follow the same split into insert and update, and run only when every
		// earlier step succeeded.
		if(isSuccess && Func.isNotEmpty(trainEnrol.getExpertFruitList())){
			List<ExpertFruit> add = new ArrayList<>();
			List<ExpertFruit> update = new ArrayList<>();
			trainEnrol.getExpertFruitList().forEach(vo -> {
				vo.setLibraryId(libraryId);
				if(Func.isEmpty(vo.getId())){
					vo.setTenantId(tenantId);
					add.add(vo);
				}else{
					update.add(vo);
				}
			});
			if(!add.isEmpty()){
				isSuccess = expertFruitService.saveBatch(add);
			}
			if(isSuccess && !update.isEmpty()){
				isSuccess = expertFruitService.updateBatchById(update);
			}
		}
		return isSuccess;
	}

	/**
	 * 按身份证号（及姓名）取学员库信息，带出学习经历、取得成果；传入培训班时带出该班的报名记录
	 */
	@Override
	public ExpertLibraryVO getTrainEnrolView(TrainEnrolVO trainEnrolVO) {
		// A blank ID card returns null without querying.
		if(StrUtil.isBlank(trainEnrolVO.getIdCard())){
			return null;
		}
		// The name filter is added only when a name is given, so an ID card alone is enough to
		// match.
		List<ExpertLibrary> expertLibraryList = expertLibraryService.list(Wrappers.<ExpertLibrary>lambdaQuery()
			.eq(ExpertLibrary::getIdCard, trainEnrolVO.getIdCard())
			.eq(StrUtil.isNotBlank(trainEnrolVO.getName()), ExpertLibrary::getName, trainEnrolVO.getName())
			.eq(ExpertLibrary::getIdentityType, 1));
		if(expertLibraryList == null || expertLibraryList.isEmpty()){
			return null;
		}
		// If several trainees match, the first one returned is used and converted to a VO by
		// ExpertLibraryWrapper.
		ExpertLibraryVO expertLibraryVO = ExpertLibraryWrapper.build().entityVO(expertLibraryList.get(0));
		expertLibraryVO.setExpertEducationList(expertEducationService.list(Wrappers.<ExpertEducation>lambdaQuery()
			.eq(ExpertEducation::getLibraryId, expertLibraryVO.getId())));
		expertLibraryVO.setExpertFruitList(expertFruitService.list(Wrappers.<ExpertFruit>lambdaQuery()
			.eq(ExpertFruit::getLibraryId, expertLibraryVO.getId())));
		// Class details are added only when a trainId is passed; enrolId and createDay stay unset
		// unless that person is enrolled in that class.
		if(Func.isNotEmpty(trainEnrolVO.getTrainId())){
			expertLibraryVO.setTrainId(trainEnrolVO.getTrainId());
			Train train = trainService.getById(trainEnrolVO.getTrainId());
			if(train != null){
				expertLibraryVO.setTrainProject(train.getTrainProject());
			}
			TrainEnrol enrol = getOne(Wrappers.<TrainEnrol>lambdaQuery().eq(TrainEnrol::getTrainId, trainEnrolVO.getTrainId())
				.eq(TrainEnrol::getLibraryId, expertLibraryVO.getId()).last("limit 1"));
			if(enrol != null){
				expertLibraryVO.setEnrolId(enrol.getId());
				expertLibraryVO.setCreateDay(DateUtil.format(enrol.getCreateTime(), "yyyy-MM-dd"));
			}
		}
		return expertLibraryVO;
	}

	@Override
	public List<TrainEnrolTemplate> getExcelImportHelp() {
		// Each list fills one column of the help sheet, so the row count is the longest list. For
		// example, 4 trains, 2 sexes, 12 politics codes, 5 duties and 9 titles give 12 rows, and
		// from row 5 on the train column is null.
		List<String> trainList = trainService.list().stream().map(Train::getTrainProject).collect(Collectors.toList());
		List<String> sexList = DictCache.getValueList("sex");
		List<String> politics_codeList = DictCache.getValueList("politics_code");
		List<String> jzgzwList = DictCache.getValueList("jzgzw");
		List<String> zyjszwList = DictCache.getValueList("zyjszw");
		int[] arrayTemp = {trainList.size(), sexList.size(), politics_codeList.size(), jzgzwList.size(), zyjszwList.size()};
		// Sorting ascending puts the largest size last; the array is used only to find that
		// maximum, and if all lists are empty no rows are produced.
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length-1];

		List<TrainEnrolTemplate> list = new ArrayList<>(max);
		for(int i=0; i<max; i++){
			TrainEnrolTemplate template = new TrainEnrolTemplate();
			// Only the first row shows the date format hint in the two date columns.
			if(i == 0){
				template.setBirthday("yyyy/MM/dd");
				template.setWorkDate("yyyy/MM/dd");
			}
			if(i < trainList.size()){
				template.setTrainProject(trainList.get(i));
			}
			if(i < sexList.size()){
				template.setSex(sexList.get(i));
			}
			if(i < politics_codeList.size()){
				template.setPoliticsCode(politics_codeList.get(i));
			}
			if(i < jzgzwList.size()){
				template.setDuty(jzgzwList.get(i));
			}
			if(i < zyjszwList.size()){
				template.setTechnical(zyjszwList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * 导入：学员库按身份证号合并（身份类型1），并报名到模板所填的培训专题
	 */
	@Override
	public boolean importExcel(List<TrainEnrolTemplate> successList, BladeUser user) {
		// Null or empty input returns false without touching the database.
		if(successList == null || successList.isEmpty()){
			return false;
		}
		Map<String, Long> trainMap = new HashMap<>();
		// putIfAbsent keeps the first train seen for each topic text, so trains with the same
		// topic name all resolve to that first id.
		trainService.list().forEach(train -> trainMap.putIfAbsent(train.getTrainProject(), train.getId()));
		// These maps go from display text back to dictionary key; a cell text not in a dictionary
		// yields null, which is then stored.
		Map<String, String> sexMap = DictCache.getValueKeyMap("sex");
		Map<String, String> politics_codeMap = DictCache.getValueKeyMap("politics_code");
		Map<String, String> jzgzwMap = DictCache.getValueKeyMap("jzgzw");
		Map<String, String> zyjszwMap = DictCache.getValueKeyMap("zyjszw");

		boolean isSuccess = true;
		for(TrainEnrolTemplate template : successList){
			// An existing trainee with this ID card is reused and every listed field is
			// overwritten from the sheet; a new person gets the importing user's tenant.
			ExpertLibrary entity = getStudent(template.getIdCard());
			if(entity == null){
				entity = new ExpertLibrary();
				entity.setTenantId(user.getTenantId());
			}
			entity.setName(template.getName());
			entity.setSex(sexMap.get(template.getSex()));
			entity.setIdCard(template.getIdCard());
			entity.setBirthday(DateUtil.parse(ValidAndConvertUtils.convertOneDate(template.getBirthday()), "yyyy/MM/dd"));
			entity.setPoliticsCode(politics_codeMap.get(template.getPoliticsCode()));
			entity.setPhoneNumber(template.getPhoneNumber());
			entity.setEmail(template.getEmail());
			entity.setMailingAddress(template.getMailingAddress());
			entity.setPostalCode(template.getPostalCode());
			entity.setWorkDate(DateUtil.parse(ValidAndConvertUtils.convertOneDate(template.getWorkDate()), "yyyy/MM/dd"));
			entity.setWorkUnit(template.getWorkUnit());
			entity.setDuty(jzgzwMap.get(template.getDuty()));
			entity.setTechnical(zyjszwMap.get(template.getTechnical()));
			entity.setIdentityType("1");
			// The save call comes before && isSuccess so it still runs after an earlier row
			// failed, while the flag stays false once any save fails.
			isSuccess = expertLibraryService.saveOrUpdate(entity) && isSuccess;

			Long trainId = trainMap.get(template.getTrainProject());
			// An enrolment is inserted only when none exists for this train and person, so
			// importing the same sheet twice adds no duplicate enrolments.
			int count = count(Wrappers.<TrainEnrol>lambdaQuery().eq(TrainEnrol::getTrainId, trainId).eq(TrainEnrol::getLibraryId, entity.getId()));
			if(count == 0){
				TrainEnrol enrol = new TrainEnrol();
				enrol.setTrainId(trainId);
				enrol.setLibraryId(entity.getId());
				enrol.setTenantId(user.getTenantId());
				isSuccess = save(enrol) && isSuccess;
			}
		}
		return isSuccess;
	}

	@Override
	public List<TrainEnrolVO> getTrainEnrolList(TrainEnrolVO trainEnrolVO) {
		return baseMapper.getTrainEnrolList(trainEnrolVO);
	}

	/**
	 * 学员库中身份证号对应的学员
	 */
	private ExpertLibrary getStudent(String idCard) {
		// A blank ID card gives null, so callers treat the person as new.
		if(StrUtil.isBlank(idCard)){
			return null;
		}
		// Only trainee-type rows match, and "limit 1" picks one row if several share the ID card.
		return expertLibraryService.getOne(Wrappers.<ExpertLibrary>lambdaQuery().eq(ExpertLibrary::getIdCard, idCard)
			.eq(ExpertLibrary::getIdentityType, 1).last("limit 1"));
	}

}
