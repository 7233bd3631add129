package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.config.StudentSnapshotConfiguration;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.mapper.BonusFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTypeFlowService;
import com.drarara.stuwork.bonus.vo.BonusBatchFlowVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowBatchVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {
	private static final Logger log = LoggerFactory.getLogger(BonusFlowServiceImpl.class);

	private IBonusBatchService bonusBatchService;

	private IBonusTypeFlowService bonusTypeFlowService;

	private IClassTeacherClient classTeacherClient;

	private IBonusRankSetService bonusRankSetService;

	private StudentSnapshotConfiguration studentSnapshotConfiguration;

	/**
	 * 奖学金提名-获取项目列表
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	public List<BonusBatchFlowVO> getNominateItem(BonusDetailFlowVO bonusDetailFlow) {
		List<BonusBatchFlowVO> bonusBatchFlowVOList = new ArrayList<>();
		List<BonusBatch> bonusBatchList = bonusBatchService.getHandleBatchList();
		if(bonusBatchList != null && !bonusBatchList.isEmpty()){
			for (BonusBatch batch : bonusBatchList) {
				List<BonusTypeFlowVO> bonusTypeFlowVOList = bonusTypeFlowService.selectListByBatch(batch);
				// requireNonNull throws if the copy fails, so the null check below never skips a
				// batch.
				BonusBatchFlowVO bonusBatchFlowVO = Objects.requireNonNull(BeanUtil.copy(batch, BonusBatchFlowVO.class));
				if(bonusBatchFlowVO != null){
					bonusBatchFlowVO.setBonusTypeFlowVOList(bonusTypeFlowVOList);
				}
				bonusBatchFlowVOList.add(bonusBatchFlowVO);
			}
		}
		return bonusBatchFlowVOList;
	}

	/**
	 * 奖学金提名-获取提名列表
	 * @param page
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	public IPage<BonusDetailFlowVO> getNominatePage(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlow) {
		// Forces the draft status, so this page only lists nominations that have not been
		// submitted yet, whatever the caller sent.
		bonusDetailFlow.setApplyStatus("10");  //申请状态  4 退回 10草稿

		if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
			// Wrapped in % for a contains-style LIKE match.
			bonusDetailFlow.setSearchWord("%" + bonusDetailFlow.getSearchWord() + "%");
		}

		//当前用户是否辅导员，是则提取关联班级
		BladeUser bladeUser = SecureUtil.getUser();
		log.info("用户当前的角色为" + bladeUser.getRoleName());
		// Tutors are limited to their own classes. If the class lookup fails or returns no
		// classes, classIdList is left unset.
		if (Objects.equals(bladeUser.getRoleName(), "tutor")) {
			R<List<com.drarara.basedata.entity.Class>> listR = classTeacherClient.selectClassListByTeacherId(String.valueOf(bladeUser.getUserId()));
			if (listR.isSuccess() && listR.getData().size() > 0) {
				List<Long> classIdList = new ArrayList<>(listR.getData().size());
				listR.getData().forEach(teacherClass->{
					// Class ids are de-duplicated, because a teacher may be linked to the same
					// class more than once.
					if (!classIdList.contains(teacherClass.getId())) {
						classIdList.add(teacherClass.getId());
					}
				});
				bonusDetailFlow.setClassIdList(classIdList);
			}
		}

		return page.setRecords(baseMapper.getBatchApprovePage(page,bonusDetailFlow));
	}

	/**
	 * 奖学金提名-根据批次和类型获取对应学生列表
	 * @param page
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	public IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, BonusDetailFlowVO bonusDetailFlow) {
		if (StringUtil.isNotBlank(bonusDetailFlow.getSearchWord())) {
			// Full-width commas are turned into ASCII commas so toStrList splits both. Example:
			// "2021001，2021002" becomes ["2021001", "2021002"].
			if (bonusDetailFlow.getSearchWord().contains("，")) {
				bonusDetailFlow.setSearchWord(bonusDetailFlow.getSearchWord().replaceAll("，", ","));
			}
			List<String> stringList = Func.toStrList(bonusDetailFlow.getSearchWord());
			bonusDetailFlow.setQueryKeyList(stringList);
		}

		//当前用户是否辅导员，是则提取关联班级
		BladeUser bladeUser = SecureUtil.getUser();
		log.info("用户当前的角色为" + bladeUser.getRoleName());
		if (Objects.equals(bladeUser.getRoleName(), "tutor")) {
			R<List<com.drarara.basedata.entity.Class>> listR = classTeacherClient.selectClassListByTeacherId(String.valueOf(bladeUser.getUserId()));
			if (listR.isSuccess() && listR.getData().size() > 0) {
				List<Long> classIdList = new ArrayList<>(listR.getData().size());
				listR.getData().forEach(teacherClass->{
					if (!classIdList.contains(teacherClass.getId())) {
						classIdList.add(teacherClass.getId());
					}
				});
				bonusDetailFlow.setClassIdList(classIdList);
			}
		}

		List<StudentVO> studentVOList = new ArrayList<>();
		// The snapshot setting picks which of two student queries is used. Nominate, save and
		// class-list all follow the same switch.
		if (studentSnapshotConfiguration.isSnapshotEnabled()) {
			studentVOList = baseMapper.getSnapshotNominateStudentPage(page,bonusDetailFlow);
		} else {
			studentVOList = baseMapper.getNominateStudentPage(page,bonusDetailFlow);
		}
		return page.setRecords(studentVOList);
	}

	/**
	 * 提名列表新增保存
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	@Transactional
	public boolean nominateStudentSave(BonusDetailFlowVO bonusDetailFlow) {
		BladeUser user = SecureUtil.getUser();
		// studentNos is a comma-separated list. Numbers that match no student produce no row.
		List<String> studentNoList = Func.toStrList(bonusDetailFlow.getStudentNos());
		List<Student> studentList = new ArrayList<>(studentNoList.size());
		if (studentSnapshotConfiguration.isSnapshotEnabled()) {
			studentList = baseMapper.getSnapshotStudentListByStudentNo(studentNoList);
		} else {
			studentList = baseMapper.getStudentListByStudentNo(studentNoList);
		}
		List<BonusDetail> bonusDetailList = new ArrayList<>();
		// batchId must name an existing batch, because its school year is copied into every row.
		BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlow.getBatchId());
		BonusRankSet bonusRankSet = bonusDetailFlow.getRankId() != null ? bonusRankSetService.getById(bonusDetailFlow.getRankId()) : null;
		studentList.forEach(student -> {
			BonusDetail entity = new BonusDetail();
			entity.setAccount(student.getStudentNo());
			entity.setUsername(student.getStudentName());
			entity.setDeptId(student.getDeptId() != null ? student.getDeptId().toString() : null);
			entity.setMajorId(student.getMajorId() != null ? student.getMajorId().toString() : null);
			entity.setGradeId(student.getGrade() != null ? student.getGrade().toString() : null);
			entity.setClassId(student.getClassId() != null ? student.getClassId().toString() : null);
			entity.setIdCard(student.getIdCard());
			entity.setBank(student.getBankName());
			entity.setBankNumber(student.getBankNumber());
			entity.setBatchId(bonusDetailFlow.getBatchId());
			entity.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
			entity.setMoney(bonusDetailFlow.getMoney());
			entity.setRankId(bonusDetailFlow.getRankId());
			// The rank name is copied when the row is saved, not looked up later.
			entity.setRankName(bonusRankSet != null ? bonusRankSet.getRankName() : null);
			// Saved as invalid until nominateSubmit sets it to 0 after the flow accepts the batch.
			entity.setBatchApproveStatus("1");  //批量审批状态：0-有效，1-无效
			// Draft status "10", the same value getNominatePage filters on, so saved rows appear
			// in the nomination list.
			entity.setApplyStatus("10"); //申请状态
			entity.setDescription(bonusDetailFlow.getDescription());
			entity.setDataSource("4"); //数据来源：0 学工手工录入，1 职能部门导入，2 申报批次，3 学生申请，4 提名
			entity.setEvaluateYear(bonusBatch.getSchoolYear());
			entity.setApplyTime(LocalDateTime.now());
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
			entity.setIsDeleted(0);
			entity.setTenantId(user.getTenantId());
			bonusDetailList.add(entity);
		});
		// Transactional, so either every student's row is saved or none is.
		return this.saveBatch(bonusDetailList);
	}

	/**
	 * 提名提交，调用统一流程，批量上传
	 * @param bonusDetailFlowBatchVO
	 * @return
	 */
	@Override
	@Transactional
	public boolean nominateSubmit(BonusDetailFlowBatchVO bonusDetailFlowBatchVO) {
		//获取项目对应的流程yyid
		BonusDetailFlowVO bonusDetailFlowVO = bonusDetailFlowBatchVO.getBonusDetailFlowVOList().get(0);
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVO.getBonusTypeId());
		if(bonusTypeVO != null){
			String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			if(StringUtil.isNotBlank(yyid)){
				BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlowVO.getBatchId());
				BladeUser user = SecureUtil.getUser();
				List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
				if(bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty()){
					JSONObject json = new JSONObject();
					JSONArray instanceList = new JSONArray();
					bonusDetailFlowVOList.forEach(vo->{
						JSONObject instance = new JSONObject();
						if(vo.getId() != null){
							// bizid links each flow instance back to its BonusDetail row. Submit
							// updates rows by this id below.
							instance.put("bizid",vo.getId().toString());
						}
						if(vo.getBatchId() != null){
							instance.put("batchId",vo.getBatchId().toString());
						}
						if(vo.getBonusTypeId() != null){
							instance.put("bonusTypeId",vo.getBonusTypeId().toString());
						}
						instance.put("evaluateYear",bonusBatch.getSchoolYear());
						instance.put("account",vo.getAccount());
						instance.put("username",vo.getUsername());
						instance.put("xy",vo.getDeptName());			  //学院名称
						instance.put("deptId",vo.getDeptId());			  //学院id
						instance.put("zy",vo.getMajorName());			  //专业名称
						instance.put("majorId",vo.getMajorId());		  //专业id
						instance.put("gradeId",vo.getGrade());		      //年级id
						instance.put("bj",vo.getClassName());			  //班级名称
						instance.put("classId",vo.getClassId());		  //班级id
						instance.put("studentType",vo.getStudentType());	  //学生类别
						instance.put("trainingLevel",vo.getTrainingLevel());	  //培养层次
						instance.put("xb",vo.getSexName());
						if (vo.getBirthday() != null) {
							instance.put("csrq",DateUtil.format(vo.getBirthday(),"yyyy-MM-dd"));
						}
						instance.put("idCard",vo.getIdCard());
						instance.put("bankNumber",vo.getBankNumber());
						instance.put("lxfs",vo.getPhone());
						instance.put("money",vo.getMoney());
						if (vo.getRankId() != null) {
							// The rank is sent under two keys, and the sfpddj flag marks that a
							// rank was chosen. Entries without a rank send none of the three.
							instance.put("rankId",vo.getRankId().toString());
							instance.put("fdypddj",vo.getRankId().toString());
							instance.put("sfpddj","1");
						}
						instance.put("description",vo.getDescription());
						instance.put("yxfzr",vo.getDeptManager());
						instanceList.add(instance);
					});
					json.put("instanceList",instanceList);
					json.put("yyid",yyid);
					JSONObject jsonObject = CommonBatchApproveUtils.commitActFormBatch(json,user);
					// Rows move to valid and under review only after the flow service accepts the
					// batch. The throws here roll back the transaction.
					if(jsonObject != null){
						List<BonusDetail> entityList = new ArrayList<>();
						bonusDetailFlowVOList.forEach(vo->{
							log.info("vo.getId = " + vo.getId());
							BonusDetail detail = this.getById(vo.getId());
							// This clears the "invalid" marker that was set when the nomination
							// was saved.
							detail.setBatchApproveStatus("0");  //批量审批状态 0 有效，1 无效
							detail.setApplyStatus("2");  //申请状态：1-待申请，2-审核中，3-审核通过，4-退回
							detail.setUpdateUser(user.getUserId());
							detail.setUpdateTime(DateUtil.now());
							entityList.add(detail);
						});
						return this.updateBatchById(entityList);
					} else {
						throw new ServiceException("奖学金提名提交失败");
					}
				} else {
					throw new ServiceException("请选择要上报的学生");
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("奖学金项目获取失败");
		}
	}

	/**
	 * 获取任务节点按钮
	 * @param bonusDetailFlowVO
	 * @return
	 */
	@Override
	public JSONArray getFlowButton(BonusDetailFlowVO bonusDetailFlowVO) {
		BladeUser user = SecureUtil.getUser();
		// Buttons are reordered into fixed slots: pass or submit at 0, return at 1, anything else
		// at 2. Each slot holds one button, so a later button of the same kind replaces an earlier
		// one.
		JSONObject PvmTransitionNodes = CommonBatchApproveUtils.getPvmTransitionNodes(bonusDetailFlowVO.getTaskId(),user);
		if(PvmTransitionNodes != null){
			JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
			JSONArray applyAnnexSort = new JSONArray();
			if(CollectionUtil.isNotEmpty(applyAnnex)){
				applyAnnex.forEach(object -> {
					JSONObject jsonObject = (JSONObject) object;
					if("通过".equals(jsonObject.getStr("line"))
							|| "提交".equals(jsonObject.getStr("line"))){
						jsonObject.put("sort",0);
						// Putting at an index past the end pads the array with nulls up to that
						// index. Example: if only a return button exists, the array becomes [null,
						// return].
						applyAnnexSort.put(0, jsonObject);
					}
					//退回
					else if("退回".equals(jsonObject.getStr("line"))){
						jsonObject.put("sort",1);
						applyAnnexSort.put(1, jsonObject);
					}
					else {
						jsonObject.put("sort",2);
						applyAnnexSort.put(2, jsonObject);
					}
				});
				// Drops the null padding from empty slots, so the client only receives buttons
				// that exist, in slot order.
				applyAnnexSort.removeAll(Collections.singleton(null));
			}
			return applyAnnexSort;
		} else {
			// Null, not an empty array, means the flow service gave no answer for this task.
			return null;
		}
	}

	/**
	 * 获取待提名总数、已提名、未提名、总人数数量
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	public List<BonusQuotaDetailFlowVO> getNominateNumber(BonusDetailFlowVO bonusDetailFlow) {
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlow.getBonusTypeId());
		if(bonusTypeVO != null){
			String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			if(StringUtil.isNotBlank(yyid)){
				BladeUser user = SecureUtil.getUser();
				JSONObject jsonObject = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, bonusDetailFlow.getTaskName(),user);
				// To-do process ids from the flow service restrict the counts to tasks the user
				// currently holds.
				List<String> processIdList = CommonBatchApproveUtils.getFlowIdList(jsonObject);
				// No to-do processes is treated as an error rather than returning zero counts.
				if(processIdList != null && !processIdList.isEmpty()){
					bonusDetailFlow.setProcessIdList(processIdList);
					return baseMapper.getNominateNumber(bonusDetailFlow);
				} else {
					throw new ServiceException("代办数据获取失败");
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("奖学金项目信息获取失败");
		}
	}

	/**
	 * 获取可流转节点列表
	 * @param bonusDetailFlowVO
	 * @return
	 */
	@Override
	public JSONArray getTaskNameList(BonusDetailFlowVO bonusDetailFlowVO) {
		BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVO.getBonusTypeId());
		if(bonusTypeVO != null){
			String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
			if(StringUtil.isNotBlank(yyid)){
				BladeUser user = SecureUtil.getUser();
				JSONObject jsonObject = CommonBatchApproveUtils.getTaskNameListByYYID(yyid,user);
				if(jsonObject != null){
					JSONArray applyAnnex = jsonObject.getJSONArray("data");
					// Returns the raw "data" array from the flow service. Null means the service
					// returned nothing.
					return applyAnnex;
				} else {
					return null;
				}
			} else {
				throw new ServiceException("yyid获取失败");
			}
		} else {
			throw new ServiceException("奖学金项目信息获取失败");
		}
	}

	/**
	 * 获取当前班级所有学生列表
	 * @param bonusDetailFlow
	 * @return
	 */
	@Override
	public List<Student> getClassStudentList(BonusDetailFlowVO bonusDetailFlow, BladeUser bladeUser) {
		// The user is passed in here instead of being read from SecureUtil, unlike the other list
		// methods.
		log.info("用户当前的角色为" + bladeUser.getRoleName());
		//当前用户是否辅导员，是则提取关联班级
		if (Objects.equals(bladeUser.getRoleName(), "tutor")) {
			R<List<com.drarara.basedata.entity.Class>> listR = classTeacherClient.selectClassListByTeacherId(String.valueOf(bladeUser.getUserId()));
			if (listR.isSuccess() && listR.getData().size() > 0) {
				List<Long> classIdList = new ArrayList<>(listR.getData().size());
				listR.getData().forEach(teacherClass->{
					if (!classIdList.contains(teacherClass.getId())) {
						classIdList.add(teacherClass.getId());
					}
				});
				bonusDetailFlow.setClassIdList(classIdList);
			}
		}

		if (studentSnapshotConfiguration.isSnapshotEnabled()) {
			return baseMapper.getSnapshotClassStudentList(bonusDetailFlow);
		} else {
			return baseMapper.getClassStudentList(bonusDetailFlow);
		}
	}
}
