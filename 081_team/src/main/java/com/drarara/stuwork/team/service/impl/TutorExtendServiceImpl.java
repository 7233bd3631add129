/*
 * Saves and reads counsellor extension data kept beside teacher records, and builds filtered lists
 * and grouped counts over it. submit writes the teacher row through teacherService, then inserts
 * or updates the extension row and the photo row for that teacher id, all in one transaction that
 * rolls back on any exception. detail reads one combined record and, when its graduating-class
 * flag or student counts are missing, rebuilds them from a second query. The list and statistics
 * methods add percent wildcards to name filters before passing the vo to mapper queries.
 * staticTutorInfoNew groups the rows by twelve fields and labels each group from dictionaries or
 * row names.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherPhoto;
import com.drarara.basedata.service.ITeacherPhotoService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.stuwork.team.entity.TutorExtend;
import com.drarara.stuwork.team.mapper.TutorExtendMapper;
import com.drarara.stuwork.team.service.ITutorExtendService;
import com.drarara.stuwork.team.vo.TutorExtendVO;

import io.jsonwebtoken.lang.Assert;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description 导员扩展信息 服务实现类
 */
@Service
@AllArgsConstructor
public class TutorExtendServiceImpl extends BasicServiceImpl<TutorExtendMapper, TutorExtend> implements ITutorExtendService {

	private ITeacherService teacherService;
	/**
	 * Supplied through the generated constructor; submit uses it to look up, create or update the
	 * teacher's photo row.
	 */
	private ITeacherPhotoService teacherPhotoService;

	/**
	 *
	 * 此方法更新如下信息
	 *  —>教师基本信息
	 *  —->教师相片信息
	 *  —->导员扩展信息
	 * @param vo 含有导员所有信息
	 * @return boolean
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean submit(TutorExtendVO vo) {

		// 更新导员基本信息
		boolean flag = teacherService.saveOrUpdate(vo);

		// 提取导员扩展信息对象
		Long extendId = vo.getExtendId();
		// The extension row is built from the request before the teacher save result is checked,
		// but it is only written inside the flag branch below; createUser is added only on the
		// insert path.
		TutorExtend tutorExtend = new TutorExtend();
		tutorExtend.setSecondaryUnit(vo.getSecondaryUnit());
		tutorExtend.setTechnicalPositionId(vo.getTechnicalPositionId());
		tutorExtend.setTechnicalPositionName(vo.getTechnicalPositionName());
		tutorExtend.setSecondaryUnitCategory(vo.getSecondaryUnitCategory());
		tutorExtend.setAdministrativePosition(vo.getAdministrativePosition());
		tutorExtend.setAdministrativePositionLevel(vo.getAdministrativePositionLevel());
		tutorExtend.setJobNature(vo.getJobNature());
		tutorExtend.setJobNatureName(vo.getJobNatureName());
		tutorExtend.setFewNationCounsellorFlag(vo.getFewNationCounsellorFlag());
		tutorExtend.setWorldStuCounsellorFlag(vo.getWorldStuCounsellorFlag());
		tutorExtend.setGraduateClassCounsellorFlag(vo.getGraduateClassCounsellorFlag());
		tutorExtend.setStudentSituation(vo.getStudentSituation());
		tutorExtend.setCollegeStudentsNum(vo.getCollegeStudentsNum());
		tutorExtend.setUndergraduateNum(vo.getUndergraduateNum());
		tutorExtend.setPostgraduateNum(vo.getPostgraduateNum());
		tutorExtend.setInternationalStuNum(vo.getInternationalStuNum());
		tutorExtend.setEmployRelation(vo.getEmployRelation());
		tutorExtend.setHighestEducationLevel(vo.getHighestEducationLevel());
		tutorExtend.setMarjorName(vo.getMarjorName());
		tutorExtend.setMarjorId(vo.getMarjorId());
		tutorExtend.setFinalDegree(vo.getFinalDegree());
		tutorExtend.setFinalDegreeName(vo.getFinalDegreeName());
		tutorExtend.setDegreeAwardingSchool(vo.getDegreeAwardingSchool());
		tutorExtend.setDegreeCategory(vo.getDegreeCategory());
		tutorExtend.setPostdoctoralExperience(vo.getPostdoctoralExperience());
		tutorExtend.setMaritalStatus(vo.getMaritalStatus());
		tutorExtend.setFertilityStatus(vo.getFertilityStatus());
		tutorExtend.setAnnualIncome(vo.getAnnualIncome());
		tutorExtend.setAnnualPositionAllowance(vo.getAnnualPositionAllowance());
		tutorExtend.setAnnualCommunicationSubsidy(vo.getAnnualCommunicationSubsidy());
		tutorExtend.setZipCode(vo.getZipCode());
		tutorExtend.setArchiveStorageLocation(vo.getArchiveStorageLocation());
		tutorExtend.setAnnualIncomeComparison(vo.getAnnualIncomeComparison());
		// The request's extendId is used as the id only when a new row is inserted; on the update
		// path it is replaced by the id of the row found for this teacher.
		tutorExtend.setId(extendId);
		// vo.getId() is the teacher's id, read after teacherService.saveOrUpdate(vo) has already
		// run on the same object.
		tutorExtend.setTeacherId(vo.getId());
		tutorExtend.setFamilyDetailAddress(vo.getFamilyDetailAddress());
		// The current user's id from the auth context becomes createUser on inserted rows and
		// updateUser on an updated photo row.
		Long userId = AuthUtil.getUserId();

		// 根据更新结果对导员扩展信息和导员相片信息进行更新
		if(flag){

			// 查询是否已经存在导员扩展信息，若不存在则进行新增处理，否则进行更新处理
			TutorExtend tutorExtendQuery = new TutorExtend();
			tutorExtendQuery.setTeacherId(vo.getId());
			tutorExtendQuery.setIsDeleted(0);
			// Looks up the teacher's extension row that is not marked deleted (isDeleted 0); the
			// result decides between insert and update.
			TutorExtend tutorExtendOld = baseMapper.extendDetail(tutorExtendQuery);
			if (tutorExtendOld == null){
				tutorExtend.setCreateUser(userId);
				baseMapper.insert(tutorExtend);
			}else{
				// Reuses the stored row's id so updateById writes to this teacher's existing row
				// rather than to whatever id the request carried.
				tutorExtend.setId(tutorExtendOld.getId());
				baseMapper.updateById(tutorExtend);
			}

			// 查询是否已经存在导员相片信息，若不存在则进行新增处理，否则进行更新处理
			TeacherPhoto teacherPhoto = new TeacherPhoto();
			teacherPhoto.setTeacherId(vo.getId());
			teacherPhoto.setIsDeleted(0);
			// The probe holds only teacherId and isDeleted 0, so the query matches the teacher's
			// live photo rows; by default MyBatis-Plus getOne throws when more than one row
			// matches, which would roll back the whole transaction.
			TeacherPhoto teacherPhotoOld = teacherPhotoService.getOne(Condition.getQueryWrapper(teacherPhoto));
			if (teacherPhotoOld == null){
				// On insert the probe object itself becomes the new row, so it already carries
				// teacherId and isDeleted 0; photoNew takes photoUrl even when that is null.
				teacherPhoto.setPhotoNew(vo.getPhotoUrl());
				teacherPhoto.setTeacherId(vo.getId());
				teacherPhoto.setCreateUser(userId);
				teacherPhoto.setCreateTime(new Date());
				teacherPhotoService.save(teacherPhoto);
			}else{
				// The stored row is changed in place, keeping its id and other columns, and only
				// photoNew and the update audit fields are overwritten.
				teacherPhotoOld.setPhotoNew(vo.getPhotoUrl());
				teacherPhotoOld.setUpdateUser(userId);
				teacherPhotoOld.setUpdateTime(new Date());
				teacherPhotoService.saveOrUpdate(teacherPhotoOld);
			}
		}

		// Returns true whether or not the teacher save succeeded; flag only decides whether the
		// extension and photo rows are written.
		return true;
	}

	/**
	 * Returns the combined teacher and extension record for one teacher, filling in the
	 * graduating-class flag and the undergraduate and postgraduate counts from another query when
	 * any of them is missing.
	 */
	@Override
	public TutorExtendVO detail(TutorExtendVO vo) {
		// jjwt's Assert throws IllegalArgumentException with this message when teacherId is null,
		// so no query runs without it.
		Assert.notNull(vo.getTeacherId(),"必传参数教师id不可为空");
		TutorExtendVO tutorExtendVO = baseMapper.detail(vo);

		// 查询到的毕业班辅导员标识
		String graduateClasstutorFlag = tutorExtendVO.getGraduateClassCounsellorFlag();
		// 查询到的本科人数
		Integer undergraduateNum = tutorExtendVO.getUndergraduateNum();
		// 查询到的硕士人数
		Integer postgraduateNum = tutorExtendVO.getPostgraduateNum();
		// If any one of the three values is blank or null, all three are recomputed and overwrite
		// the stored values, including ones that were present.
		if(StringUtils.isBlank(graduateClasstutorFlag) || undergraduateNum == null || postgraduateNum == null ){
			// 如果有任何一个数据缺失，则重新查询
			List<TutorExtendVO> teacherDbxxList = baseMapper.getTeacherDbxx(vo.getTeacherId());
			// bkrs and ssrs are summed over every returned row; with no rows both stay 0 and the
			// flag stays "0".
			int bkrs = 0;
			int ssrs = 0;
			// 默认非
			String bybfdybs = "0";
			// The flag turns to "1" if any row's byxn equals the current calendar year taken from
			// the server clock.
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			if(CollectionUtils.isNotEmpty(teacherDbxxList)){
				for(int i =0;i<teacherDbxxList.size();i++){
					bkrs += teacherDbxxList.get(i).getBkrs();
					ssrs += teacherDbxxList.get(i).getSsrs();
					if(teacherDbxxList.get(i).getByxn() == year){
						bybfdybs = "1";
					}
				}
			}
			// Example: two rows with bkrs 30 and 20, ssrs 5 and 0, one of them with byxn equal to
			// the current year, give undergraduateNum 50, postgraduateNum 5 and flag "1".
			tutorExtendVO.setGraduateClassCounsellorFlag(bybfdybs);
			tutorExtendVO.setUndergraduateNum(bkrs);
			tutorExtendVO.setPostgraduateNum(ssrs);
		}
		return tutorExtendVO;
	}

	/**
	 * Runs the paged tutor query after turning the name and university filters into contains-style
	 * patterns.
	 */
	@Override
	public IPage<TutorExtendVO> pageTutorInfo(IPage<TutorExtendVO> page, TutorExtendVO vo) {
		// The vo is changed in place, so passing the same object again wraps the value a second
		// time, giving "%%x%%".
		if(StrUtil.isNotBlank(vo.getTeacherName())) {
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		if(StrUtil.isNotBlank(vo.getGraduateUniversity())) {
			vo.setGraduateUniversity("%" + vo.getGraduateUniversity() + "%");
		}
		// The mapper receives the page, and its returned list becomes the page's records.
		List<TutorExtendVO> tutorExtendVOList = baseMapper.pageTutorInfo(page, vo);
		return page.setRecords(tutorExtendVOList);
	}

	/**
	 * Returns the mapper's statistics rows for the same wildcard-wrapped filters as pageTutorInfo.
	 */
	@Override
	public List<Map> staticTutorInfo(TutorExtendVO vo) {
		// As in pageTutorInfo, the teacher name and university become contains-style patterns and
		// the caller's vo is modified.
		if(StrUtil.isNotBlank(vo.getTeacherName())) {
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		if(StrUtil.isNotBlank(vo.getGraduateUniversity())) {
			vo.setGraduateUniversity("%" + vo.getGraduateUniversity() + "%");
		}
		List<Map> list = baseMapper.staticTutorInfo(vo);
		return list;
	}

	/**
	 * Builds tutor counts for twelve categories, each a list of maps holding DICT_KEY, DICT_VALUE,
	 * NUM (rows in the group) and TYPE (the category label); the result map is keyed by that
	 * label.
	 */
	@Override
	public Map<String, List<Map>> staticTutorInfoNew(TutorExtendVO tutorExtendVO) {
		Map<String, List<Map>> resultMap = new HashMap<>();
		// Only the teacher name is wrapped here; graduateUniversity is passed to the mapper
		// unchanged.
		if(StrUtil.isNotBlank(tutorExtendVO.getTeacherName())) {
			tutorExtendVO.setTeacherName("%" + tutorExtendVO.getTeacherName() + "%");
		}
		List<TutorExtendVO> dataList = baseMapper.getTutorBaseInfoForStatic(tutorExtendVO);
		// With no matching rows the method returns an empty map and loads no dictionaries.
		if (CollectionUtil.isNotEmpty(dataList)){
			// 聘用关系字典
			Map<String, String> employRelationMap = DictBizCache.getKeyValueMap("counsellor_employ_relation");
			// 婚姻状况字典
			Map<String, String> maritalStatusMap = DictCache.getKeyValueMap("marital_status");
			// 政治面貌字典
			Map<String, String> politicsCodeMap = DictCache.getKeyValueMap("politics_code");
			// 最高学历字典
			Map<String, String> counsellorEducationMap = DictBizCache.getKeyValueMap("counsellor_education");
			// 从事辅导员工作时间
			Map<String, String> instructorYearMap = DictBizCache.getKeyValueMap("counsellor_instructor_year");
			// 年龄
			Map<String, String> ageRangeMap = DictBizCache.getKeyValueMap("age_range");
			// 年薪
			Map<String, String> annualIncomeMap = DictBizCache.getKeyValueMap("counsellor_annualIncome");
			// 行政职务级别
			Map<String, String> admininstativeLevelMap = DictBizCache.getKeyValueMap("counsellor_administrative_level");
			// 性别
			Map<String, String> sexMap = DictCache.getKeyValueMap("sex");

			// Each entry is "label:field"; TYPE is the label, cut out by dropping the colon and
			// field name from the end, e.g. "聘用关系:dictValue" has 14 characters, minus 10 for
			// ":dictValue", leaving "聘用关系".
			String[] typeNameArr = {"聘用关系:dictValue","婚姻状况:dictValue",
					"专业技术职务:technicalPositionName","政治面貌:dictValue",
					"学位层次:finalDegreeName","最高学历:dictValue",
					"岗位性质:jobNatureName","从事辅导员工作时间:dictValue",
					"年龄:dictValue","年薪:dictValue","职务级别:dictValue",
					"性别:dictValue"};

			// 按聘用关系进行分组统计
			Map<String, List<TutorExtendVO>> relationMap = dataList.stream().collect(Collectors.groupingBy(TutorExtend::getEmployRelation));
			// groupingBy throws NullPointerException on a null key, so every row needs a non-null
			// employRelation; the "null" check only matches the literal text "null", whose entry
			// gets just NUM and TYPE.
			if (relationMap!=null){
				List<Map> relationList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> relation :relationMap.entrySet()){
					String dictKey = relation.getKey();
					if ("null".equals(dictKey)){
						relationList.add(new HashMap(){{
							put("NUM",relation.getValue().size());
							put("TYPE",typeNameArr[0].substring(0,typeNameArr[0].length()-10));
						}});
						continue;
					}
					// A key missing from the dictionary, or a missing dictionary, leaves
					// DICT_VALUE null while the group is still counted.
					String dictValue = employRelationMap!=null ? employRelationMap.get(dictKey) : null;
					relationList.add(new HashMap(){{
						put("DICT_KEY",dictKey);
						put("DICT_VALUE",dictValue);
						put("NUM",relation.getValue().size());
						put("TYPE",typeNameArr[0].substring(0,typeNameArr[0].length()-10));
					}});
				}
				// Entry order follows HashMap iteration, not key order; e.g. relations "1","1","2"
				// give two entries with NUM 2 and 1 in any order.
				resultMap.put("聘用关系",relationList);
			}else{
				resultMap.put("聘用关系",new ArrayList<Map>());
			}

			// 按婚姻状况进行分组统计
			Map<String, List<TutorExtendVO>> maritalMap = dataList.stream().collect(Collectors.groupingBy(TutorExtend::getMaritalStatus));
			// Grouped by marital status and labelled from the system-level marital_status
			// dictionary instead of the business dictionary.
			if (maritalMap!=null){
				List<Map> maritalList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> marital :maritalMap.entrySet()){
					String dictKey = marital.getKey();
					if ("null".equals(dictKey)){
						maritalList.add(new HashMap(){{
							put("NUM",marital.getValue().size());
							put("TYPE",typeNameArr[1].substring(0,typeNameArr[1].length()-10));
						}});
						continue;
					}
					String dictValue = maritalStatusMap!=null ? maritalStatusMap.get(dictKey) : null;
					maritalList.add(new HashMap(){{
						put("DICT_KEY",dictKey);
						put("DICT_VALUE",dictValue);
						put("NUM",marital.getValue().size());
						put("TYPE",typeNameArr[1].substring(0,typeNameArr[1].length()-10));
					}});
				}
				resultMap.put("婚姻状况",maritalList);
			}else{
				resultMap.put("婚姻状况",new ArrayList<Map>());
			}

			// 按专业技术职务进行分组统计
			Map<String, List<TutorExtendVO>> technicalMap = dataList.stream().collect(Collectors.groupingBy(TutorExtend::getTechnicalPositionId));
			// Grouped by position id, and DICT_VALUE comes from the first row's
			// technicalPositionName rather than a dictionary; 22 is the length of
			// ":technicalPositionName".
			if (technicalMap!=null){
				List<Map> technicalList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> technical :technicalMap.entrySet()){
					String dictKey = technical.getKey();
					if ("null".equals(dictKey)){
						technicalList.add(new HashMap(){{
							put("NUM",technical.getValue().size());
							put("TYPE",typeNameArr[2].substring(0,typeNameArr[2].length()-22));
						}});
						continue;
					}
					technicalList.add(new HashMap(){{
						put("DICT_KEY",dictKey);
						put("DICT_VALUE",technical.getValue().get(0).getTechnicalPositionName());
						put("NUM",technical.getValue().size());
						put("TYPE",typeNameArr[2].substring(0,typeNameArr[2].length()-22));
					}});
				}
				resultMap.put("专业技术职务",technicalList);
			}else{
				resultMap.put("专业技术职务",new ArrayList<Map>());
			}

			// 按政治面貌键值进行分组统计
			Map<String, List<TutorExtendVO>> politicsMap = dataList.stream().collect(Collectors.groupingBy(Teacher::getPoliticsCode));
			// Political status keys are labelled from the system-level politics_code dictionary.
			if (politicsMap!=null){
				List<Map> politicsList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> entry :politicsMap.entrySet()){
					String dictKey = entry.getKey();
					if ("null".equals(dictKey)){
						politicsList.add(new HashMap(){{
							put("NUM",entry.getValue().size());
							put("TYPE",typeNameArr[3].substring(0,typeNameArr[3].length()-10));
						}});
						continue;
					}
					String dictValue = politicsCodeMap!=null ? politicsCodeMap.get(dictKey) : null;
					politicsList.add(new HashMap(){{
						put("DICT_KEY",dictKey);
						put("DICT_VALUE",dictValue);
						put("NUM",entry.getValue().size());
						put("TYPE",typeNameArr[3].substring(0,typeNameArr[3].length()-10));
					}});
				}
				resultMap.put("政治面貌",politicsList);
			}else{
				resultMap.put("政治面貌",new ArrayList<Map>());
			}

			// 按学位层次进行分组统计
			Map<String, List<TutorExtendVO>> finalDegreeMap = dataList.stream().collect(Collectors.groupingBy(TutorExtend::getFinalDegree));
			// Like the position groups, the label is taken from the first row's finalDegreeName;
			// 16 is the length of ":finalDegreeName".
			if(finalDegreeMap!=null){
				List<Map> finalDegreeList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> entry :finalDegreeMap.entrySet()){
					String dictKey = entry.getKey();
					if ("null".equals(dictKey)){
						finalDegreeList.add(new HashMap(){{
							put("NUM",entry.getValue().size());
							put("TYPE",typeNameArr[4].substring(0,typeNameArr[4].length()-16));
						}});
						continue;
					}
					finalDegreeList.add(new HashMap(){{
						put("DICT_KEY",dictKey);
						put("DICT_VALUE",entry.getValue().get(0).getFinalDegreeName());
						put("NUM",entry.getValue().size());
						put("TYPE",typeNameArr[4].substring(0,typeNameArr[4].length()-16));
					}});
				}
				resultMap.put("学位层次",finalDegreeList);
			}else{
				resultMap.put("学位层次",new ArrayList<Map>());
			}

			// 按最高学历进行分组统计
			Map<String, List<TutorExtendVO>> educationMap = dataList.stream().collect(Collectors.groupingBy(TutorExtend::getHighestEducationLevel));
			// Highest education keys are labelled from the business counsellor_education
			// dictionary.
			if(educationMap!=null){
				List<Map> educationList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> entry :educationMap.entrySet()){
					String dictKey = entry.getKey();
					if ("null".equals(dictKey)){
						educationList.add(new HashMap(){{
							put("NUM",entry.getValue().size());
							put("TYPE",typeNameArr[5].substring(0,typeNameArr[5].length()-10));
						}});
						continue;
					}
					String dictValue = counsellorEducationMap!=null ? counsellorEducationMap.get(dictKey) : null;
					educationList.add(new HashMap(){{
						put("DICT_KEY",dictKey);
						put("DICT_VALUE",dictValue);
						put("NUM",entry.getValue().size());
						put("TYPE",typeNameArr[5].substring(0,typeNameArr[5].length()-10));
					}});
				}
				resultMap.put("最高学历",educationList);
			}else{
				resultMap.put("最高学历",new ArrayList<Map>());
			}

			// 按岗位性质进行分组统计
			Map<String, List<TutorExtendVO>> jobNatureDataMap = dataList.stream().collect(Collectors.groupingBy(TutorExtend::getJobNature));
			// Labelled from the first row's jobNatureName in each group; 14 is the length of
			// ":jobNatureName".
			if(jobNatureDataMap!=null){
				List<Map> jobNatureList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> entry :jobNatureDataMap.entrySet()){
					String dictKey = entry.getKey();
					if ("null".equals(dictKey)){
						jobNatureList.add(new HashMap(){{
							put("NUM",entry.getValue().size());
							put("TYPE",typeNameArr[6].substring(0,typeNameArr[6].length()-14));
						}});
						continue;
					}
					jobNatureList.add(new HashMap(){{
						put("DICT_KEY",dictKey);
						put("DICT_VALUE",entry.getValue().get(0).getJobNatureName());
						put("NUM",entry.getValue().size());
						put("TYPE",typeNameArr[6].substring(0,typeNameArr[6].length()-14));
					}});
				}
				resultMap.put("岗位性质",jobNatureList);
			}else{
				resultMap.put("岗位性质",new ArrayList<Map>());
			}

			// 按从事辅导员工作时间进行分组统计
			Map<String, List<TutorExtendVO>> yearMap = dataList.stream().collect(Collectors.groupingBy(Teacher::getInstructorYear));
			// Keys are the teacher's instructorYear values, labelled from
			// counsellor_instructor_year.
			if (yearMap!=null){
				List<Map> yearList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> entry :yearMap.entrySet()){
					String dictKey = entry.getKey();
					if ("null".equals(dictKey)){
						yearList.add(new HashMap(){{
							put("NUM",entry.getValue().size());
							put("TYPE",typeNameArr[7].substring(0,typeNameArr[7].length()-10));
						}});
						continue;
					}
					String dictValue = instructorYearMap!=null ? instructorYearMap.get(dictKey) : null;
					yearList.add(new HashMap(){{
						put("DICT_KEY",dictKey);
						put("DICT_VALUE",dictValue);
						put("NUM",entry.getValue().size());
						put("TYPE",typeNameArr[7].substring(0,typeNameArr[7].length()-10));
					}});
				}
				resultMap.put("从事辅导员工作时间",yearList);
			}else{
				resultMap.put("从事辅导员工作时间",new ArrayList<Map>());
			}

			// 按年龄进行分组统计
			Map<String, List<TutorExtendVO>> ageMap = dataList.stream().collect(Collectors.groupingBy(TutorExtendVO::getAgeRange));
			// Groups use the ageRange value read from each row, labelled from the age_range
			// dictionary.
			if (ageMap!=null){
				List<Map> ageList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> entry :ageMap.entrySet()){
					String dictKey = entry.getKey();
					if ("null".equals(dictKey)){
						ageList.add(new HashMap(){{
							put("NUM",entry.getValue().size());
							put("TYPE",typeNameArr[8].substring(0,typeNameArr[8].length()-10));
						}});
						continue;
					}
					String dictValue = ageRangeMap!=null ? ageRangeMap.get(dictKey) : null;
					ageList.add(new HashMap() {{
						put("DICT_KEY", dictKey);
						put("DICT_VALUE", dictValue);
						put("NUM", entry.getValue().size());
						put("TYPE", typeNameArr[8].substring(0, typeNameArr[8].length() - 10));
					}});
				}
				resultMap.put("年龄",ageList);
			}else{
				resultMap.put("年龄",new ArrayList<Map>());
			}


			// 按年薪进行分组统计
			Map<String, List<TutorExtendVO>> incomeMap = dataList.stream().collect(Collectors.groupingBy(TutorExtend::getAnnualIncome));
			// Annual income keys are labelled from counsellor_annualIncome; rows with the same key
			// are counted together.
			if(incomeMap!=null){
				List<Map> incomeList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> entry :incomeMap.entrySet()){
					String dictKey = entry.getKey();
					if ("null".equals(dictKey)){
						incomeList.add(new HashMap(){{
							put("NUM",entry.getValue().size());
							put("TYPE",typeNameArr[9].substring(0,typeNameArr[9].length()-10));
						}});
						continue;
					}
					String dictValue = annualIncomeMap!=null ? annualIncomeMap.get(dictKey) : null;
					incomeList.add(new HashMap(){{
						put("DICT_KEY",dictKey);
						put("DICT_VALUE",dictValue);
						put("NUM",entry.getValue().size());
						put("TYPE",typeNameArr[9].substring(0,typeNameArr[9].length()-10));
					}});
				}
				resultMap.put("年薪",incomeList);
			}else{
				resultMap.put("年薪",new ArrayList<Map>());
			}

			// 按职务级别进行分组统计
			Map<String, List<TutorExtendVO>> positionLevelMap = dataList.stream().collect(Collectors.groupingBy(TutorExtend::getAdministrativePositionLevel));
			// Administrative position level keys are labelled from
			// counsellor_administrative_level.
			if(positionLevelMap!=null){
				List<Map> positionLevelList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> entry :positionLevelMap.entrySet()){
					String dictKey = entry.getKey();
					if ("null".equals(dictKey)){
						positionLevelList.add(new HashMap(){{
							put("NUM",entry.getValue().size());
							put("TYPE",typeNameArr[10].substring(0,typeNameArr[10].length()-10));
						}});
						continue;
					}
					String dictValue = admininstativeLevelMap!=null ? admininstativeLevelMap.get(dictKey) : null;
					positionLevelList.add(new HashMap(){{
						put("DICT_KEY",dictKey);
						put("DICT_VALUE",dictValue);
						put("NUM",entry.getValue().size());
						put("TYPE",typeNameArr[10].substring(0,typeNameArr[10].length()-10));
					}});
				}
				resultMap.put("职务级别",positionLevelList);
			}else{
				resultMap.put("职务级别",new ArrayList<Map>());
			}

			// 按性别键值进行分组统计
			Map<String, List<TutorExtendVO>> sexDataMap = dataList.stream().collect(Collectors.groupingBy(Teacher::getSex));
			// Sex keys are labelled from the system-level sex dictionary, the last of the twelve
			// categories.
			if(sexDataMap!=null){
				List<Map> sexList = new ArrayList<>();
				for (Map.Entry<String,List<TutorExtendVO>> entry :sexDataMap.entrySet()){
					String dictKey = entry.getKey();
					if ("null".equals(dictKey)){
						sexList.add(new HashMap(){{
							put("NUM",entry.getValue().size());
							put("TYPE",typeNameArr[11].substring(0,typeNameArr[11].length()-10));
						}});
						continue;
					}
					String dictValue = sexMap!=null ? sexMap.get(dictKey) : null;
					sexList.add(new HashMap(){{
						put("DICT_KEY",dictKey);
						put("DICT_VALUE",dictValue);
						put("NUM",entry.getValue().size());
						put("TYPE",typeNameArr[11].substring(0,typeNameArr[11].length()-10));
					}});
				}
				resultMap.put("性别",sexList);
			}else{
				resultMap.put("性别",new ArrayList<Map>());
			}

		}

		// Holds all twelve category lists when there were matching rows, otherwise it is empty.
		return resultMap;
	}

}
