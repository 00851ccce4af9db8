/*
 * Defines the gRPC contract for a four-call ads configuration service named
 * cads.v1.AdsConfigurationService: storing, reading and deleting a fixed configuration, and
 * getting a configuration from a set of conditions. Each call has a method descriptor that is
 * built lazily and cached in a volatile static field. The descriptors feed three client stubs
 * (callback, blocking and future style) and the server base class. On the server side, bindService
 * pairs each descriptor with a MethodHandlers instance that uses an integer method id to route a
 * decoded request back to the matching overridable method. getServiceDescriptor groups the four
 * descriptors under SERVICE_NAME.
 */
package com.qualevio.v1;

/**
 * <pre>
 *  The service for getting Ads Config from the back end
 * </pre>
 */
public final class AdsConfigurationServiceGrpc {

  /**
   * The private constructor keeps the class from being instantiated, so callers reach it only
   * through its static factories and descriptors.
   */
  private AdsConfigurationServiceGrpc() {}

  /**
   * The annotations and getServiceDescriptor use this constant, but the descriptor builders below
   * repeat the same literal. Renaming the service means changing both places, or the descriptor's
   * service name will not match its methods' full names.
   */
  public static final String SERVICE_NAME = "cads.v1.AdsConfigurationService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<FixedAdsConfigurationSetMsg,
      com.google.protobuf.Empty> getSetFixedAdsConfigurationMethod;

  /**
   * Returns the unary descriptor for SetFixedAdsConfiguration, building it on first use with
   * double-checked locking. The volatile field lets a thread that sees a non-null value also see a
   * fully built descriptor. After the first call, every caller gets the same instance.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SetFixedAdsConfiguration",
      requestType = FixedAdsConfigurationSetMsg.class,
      responseType = com.google.protobuf.Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<FixedAdsConfigurationSetMsg,
      com.google.protobuf.Empty> getSetFixedAdsConfigurationMethod() {
    io.grpc.MethodDescriptor<FixedAdsConfigurationSetMsg, com.google.protobuf.Empty> getSetFixedAdsConfigurationMethod;
    // The first read skips the lock, so once the descriptor exists the common path costs one
    // volatile read and no synchronization.
    if ((getSetFixedAdsConfigurationMethod = AdsConfigurationServiceGrpc.getSetFixedAdsConfigurationMethod) == null) {
      synchronized (AdsConfigurationServiceGrpc.class) {
        // A second check inside the lock is needed because another thread may have built and
        // stored the descriptor while this one waited. Without it, two different descriptor
        // instances could be published.
        if ((getSetFixedAdsConfigurationMethod = AdsConfigurationServiceGrpc.getSetFixedAdsConfigurationMethod) == null) {
          // The full name becomes "cads.v1.AdsConfigurationService/SetFixedAdsConfiguration". Each
          // lite marshaller takes the message's default instance as the prototype it parses
          // incoming bytes into. The descriptor is stored in the static field and the local
          // variable in one chained assignment.
          AdsConfigurationServiceGrpc.getSetFixedAdsConfigurationMethod = getSetFixedAdsConfigurationMethod = 
              io.grpc.MethodDescriptor.<FixedAdsConfigurationSetMsg, com.google.protobuf.Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "cads.v1.AdsConfigurationService", "SetFixedAdsConfiguration"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FixedAdsConfigurationSetMsg.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.google.protobuf.Empty.getDefaultInstance()))
                  .build();
          }
        }
     }
     // Returns the local copy rather than rereading the volatile field, so the value checked for
     // null is the value returned.
     return getSetFixedAdsConfigurationMethod;
  }

  /**
   * Cached descriptor for GetFixedAdsConfiguration. It stays null until the getter below first
   * runs.
   */
  private static volatile io.grpc.MethodDescriptor<FixedAdsConfigurationIDMsg,
      AdsConfigurationGetReply> getGetFixedAdsConfigurationMethod;

  /**
   * Uses the same lazy double-checked construction as the setter descriptor above. The request is
   * the ID message and the reply is AdsConfigurationGetReply, which is also the reply type of
   * GetAdsConfiguration.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetFixedAdsConfiguration",
      requestType = FixedAdsConfigurationIDMsg.class,
      responseType = AdsConfigurationGetReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<FixedAdsConfigurationIDMsg,
      AdsConfigurationGetReply> getGetFixedAdsConfigurationMethod() {
    io.grpc.MethodDescriptor<FixedAdsConfigurationIDMsg, AdsConfigurationGetReply> getGetFixedAdsConfigurationMethod;
    if ((getGetFixedAdsConfigurationMethod = AdsConfigurationServiceGrpc.getGetFixedAdsConfigurationMethod) == null) {
      synchronized (AdsConfigurationServiceGrpc.class) {
        if ((getGetFixedAdsConfigurationMethod = AdsConfigurationServiceGrpc.getGetFixedAdsConfigurationMethod) == null) {
          AdsConfigurationServiceGrpc.getGetFixedAdsConfigurationMethod = getGetFixedAdsConfigurationMethod = 
              io.grpc.MethodDescriptor.<FixedAdsConfigurationIDMsg, AdsConfigurationGetReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "cads.v1.AdsConfigurationService", "GetFixedAdsConfiguration"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FixedAdsConfigurationIDMsg.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  AdsConfigurationGetReply.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetFixedAdsConfigurationMethod;
  }

  /**
   * Cached descriptor for DeleteFixedAdsConfiguration. It shares its request type with
   * GetFixedAdsConfiguration but replies with Empty.
   */
  private static volatile io.grpc.MethodDescriptor<FixedAdsConfigurationIDMsg,
      com.google.protobuf.Empty> getDeleteFixedAdsConfigurationMethod;

  /**
   * Built lazily under the class monitor in the same way as the other descriptors. Only the method
   * name and the reply marshaller differ from the GetFixedAdsConfiguration descriptor.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "DeleteFixedAdsConfiguration",
      requestType = FixedAdsConfigurationIDMsg.class,
      responseType = com.google.protobuf.Empty.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<FixedAdsConfigurationIDMsg,
      com.google.protobuf.Empty> getDeleteFixedAdsConfigurationMethod() {
    io.grpc.MethodDescriptor<FixedAdsConfigurationIDMsg, com.google.protobuf.Empty> getDeleteFixedAdsConfigurationMethod;
    if ((getDeleteFixedAdsConfigurationMethod = AdsConfigurationServiceGrpc.getDeleteFixedAdsConfigurationMethod) == null) {
      synchronized (AdsConfigurationServiceGrpc.class) {
        if ((getDeleteFixedAdsConfigurationMethod = AdsConfigurationServiceGrpc.getDeleteFixedAdsConfigurationMethod) == null) {
          AdsConfigurationServiceGrpc.getDeleteFixedAdsConfigurationMethod = getDeleteFixedAdsConfigurationMethod = 
              io.grpc.MethodDescriptor.<FixedAdsConfigurationIDMsg, com.google.protobuf.Empty>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "cads.v1.AdsConfigurationService", "DeleteFixedAdsConfiguration"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FixedAdsConfigurationIDMsg.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  com.google.protobuf.Empty.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getDeleteFixedAdsConfigurationMethod;
  }

  /**
   * Cached descriptor for GetAdsConfiguration, the only call whose request is
   * AdsConfigurationGetMsg.
   */
  private static volatile io.grpc.MethodDescriptor<AdsConfigurationGetMsg,
      AdsConfigurationGetReply> getGetAdsConfigurationMethod;

  /**
   * Uses the same locking pattern. Its request marshaller parses AdsConfigurationGetMsg, and its
   * reply marshaller parses AdsConfigurationGetReply.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetAdsConfiguration",
      requestType = AdsConfigurationGetMsg.class,
      responseType = AdsConfigurationGetReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<AdsConfigurationGetMsg,
      AdsConfigurationGetReply> getGetAdsConfigurationMethod() {
    io.grpc.MethodDescriptor<AdsConfigurationGetMsg, AdsConfigurationGetReply> getGetAdsConfigurationMethod;
    if ((getGetAdsConfigurationMethod = AdsConfigurationServiceGrpc.getGetAdsConfigurationMethod) == null) {
      synchronized (AdsConfigurationServiceGrpc.class) {
        if ((getGetAdsConfigurationMethod = AdsConfigurationServiceGrpc.getGetAdsConfigurationMethod) == null) {
          AdsConfigurationServiceGrpc.getGetAdsConfigurationMethod = getGetAdsConfigurationMethod = 
              io.grpc.MethodDescriptor.<AdsConfigurationGetMsg, AdsConfigurationGetReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "cads.v1.AdsConfigurationService", "GetAdsConfiguration"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  AdsConfigurationGetMsg.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  AdsConfigurationGetReply.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetAdsConfigurationMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static AdsConfigurationServiceStub newStub(io.grpc.Channel channel) {
    // Callback stub: each call returns at once, and the reply or error is delivered to the
    // StreamObserver passed in.
    return new AdsConfigurationServiceStub(channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static AdsConfigurationServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Blocking stub: each call waits for the server's reply and returns it directly.
    return new AdsConfigurationServiceBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static AdsConfigurationServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Future stub: each call returns a ListenableFuture that completes with the reply or fails
    // with the call's error.
    return new AdsConfigurationServiceFutureStub(channel);
  }

  /**
   * <pre>
   *  The service for getting Ads Config from the back end
   * </pre>
   */
  public static abstract class AdsConfigurationServiceImplBase implements io.grpc.BindableService {

    /**
     * <pre>
     * given a built static/fixed ads config, persist it
     * </pre>
     */
    public void setFixedAdsConfiguration(FixedAdsConfigurationSetMsg request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      // By default the server answers with an UNIMPLEMENTED status through the observer. A
      // subclass must override this method to handle the call. The other three methods behave the
      // same way until overridden.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSetFixedAdsConfigurationMethod(), responseObserver);
    }

    /**
     * <pre>
     * given a fixed ID retrieve the ad config
     * </pre>
     */
    public void getFixedAdsConfiguration(FixedAdsConfigurationIDMsg request,
        io.grpc.stub.StreamObserver<AdsConfigurationGetReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetFixedAdsConfigurationMethod(), responseObserver);
    }

    /**
     * <pre>
     * given a fixed ad ID, delete it from the back-end persist.
     * </pre>
     */
    public void deleteFixedAdsConfiguration(FixedAdsConfigurationIDMsg request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getDeleteFixedAdsConfigurationMethod(), responseObserver);
    }

    /**
     * <pre>
     * given a set of conditions return a fully built ads config
     * </pre>
     */
    public void getAdsConfiguration(AdsConfigurationGetMsg request,
        io.grpc.stub.StreamObserver<AdsConfigurationGetReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetAdsConfigurationMethod(), responseObserver);
    }

    /**
     * Registers all four unary methods under the service descriptor. Each is routed through a
     * MethodHandlers that holds this instance and the method id, and the handler's switch
     * dispatches on that id. The method is final, so subclasses override the four handlers rather
     * than the binding.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getSetFixedAdsConfigurationMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                FixedAdsConfigurationSetMsg,
                com.google.protobuf.Empty>(
                  this, METHODID_SET_FIXED_ADS_CONFIGURATION)))
          .addMethod(
            getGetFixedAdsConfigurationMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                FixedAdsConfigurationIDMsg,
                AdsConfigurationGetReply>(
                  this, METHODID_GET_FIXED_ADS_CONFIGURATION)))
          .addMethod(
            getDeleteFixedAdsConfigurationMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                FixedAdsConfigurationIDMsg,
                com.google.protobuf.Empty>(
                  this, METHODID_DELETE_FIXED_ADS_CONFIGURATION)))
          .addMethod(
            getGetAdsConfigurationMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                AdsConfigurationGetMsg,
                AdsConfigurationGetReply>(
                  this, METHODID_GET_ADS_CONFIGURATION)))
          .build();
    }
  }

  /**
   * <pre>
   *  The service for getting Ads Config from the back end
   * </pre>
   */
  public static final class AdsConfigurationServiceStub extends io.grpc.stub.AbstractStub<AdsConfigurationServiceStub> {
    /**
     * The constructors are private; instances come from newStub, or from build when call options
     * change.
     */
    private AdsConfigurationServiceStub(io.grpc.Channel channel) {
      super(channel);
    }

    private AdsConfigurationServiceStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls build to make a copy on the same channel with new call options, for
     * example after a deadline is set on it. The original stub is left unchanged.
     */
    @java.lang.Override
    protected AdsConfigurationServiceStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AdsConfigurationServiceStub(channel, callOptions);
    }

    /**
     * <pre>
     * given a built static/fixed ads config, persist it
     * </pre>
     */
    public void setFixedAdsConfiguration(FixedAdsConfigurationSetMsg request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      // Each invocation opens a new ClientCall with the stub's current call options and sends the
      // single request. The reply or failure reaches responseObserver asynchronously.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSetFixedAdsConfigurationMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * given a fixed ID retrieve the ad config
     * </pre>
     */
    public void getFixedAdsConfiguration(FixedAdsConfigurationIDMsg request,
        io.grpc.stub.StreamObserver<AdsConfigurationGetReply> responseObserver) {
      // Same asynchronous pattern, using the GetFixedAdsConfiguration descriptor.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetFixedAdsConfigurationMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * given a fixed ad ID, delete it from the back-end persist.
     * </pre>
     */
    public void deleteFixedAdsConfiguration(FixedAdsConfigurationIDMsg request,
        io.grpc.stub.StreamObserver<com.google.protobuf.Empty> responseObserver) {
      // Same asynchronous pattern, using the DeleteFixedAdsConfiguration descriptor. An Empty
      // reply signals completion.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getDeleteFixedAdsConfigurationMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * <pre>
     * given a set of conditions return a fully built ads config
     * </pre>
     */
    public void getAdsConfiguration(AdsConfigurationGetMsg request,
        io.grpc.stub.StreamObserver<AdsConfigurationGetReply> responseObserver) {
      // Same asynchronous pattern, using the GetAdsConfiguration descriptor.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetAdsConfigurationMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * <pre>
   *  The service for getting Ads Config from the back end
   * </pre>
   */
  public static final class AdsConfigurationServiceBlockingStub extends io.grpc.stub.AbstractStub<AdsConfigurationServiceBlockingStub> {
    private AdsConfigurationServiceBlockingStub(io.grpc.Channel channel) {
      super(channel);
    }

    private AdsConfigurationServiceBlockingStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected AdsConfigurationServiceBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AdsConfigurationServiceBlockingStub(channel, callOptions);
    }

    /**
     * <pre>
     * given a built static/fixed ads config, persist it
     * </pre>
     */
    public com.google.protobuf.Empty setFixedAdsConfiguration(FixedAdsConfigurationSetMsg request) {
      // Blocks the calling thread until the reply arrives. A non-OK status from the server is
      // thrown as a StatusRuntimeException instead of being returned.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSetFixedAdsConfigurationMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * given a fixed ID retrieve the ad config
     * </pre>
     */
    public AdsConfigurationGetReply getFixedAdsConfiguration(FixedAdsConfigurationIDMsg request) {
      // Blocking lookup of a fixed configuration by its ID message. Failures surface as
      // exceptions, as in the call above.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetFixedAdsConfigurationMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * given a fixed ad ID, delete it from the back-end persist.
     * </pre>
     */
    public com.google.protobuf.Empty deleteFixedAdsConfiguration(FixedAdsConfigurationIDMsg request) {
      // Blocking delete; the returned Empty only confirms that the call completed.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDeleteFixedAdsConfigurationMethod(), getCallOptions(), request);
    }

    /**
     * <pre>
     * given a set of conditions return a fully built ads config
     * </pre>
     */
    public AdsConfigurationGetReply getAdsConfiguration(AdsConfigurationGetMsg request) {
      // Blocking request for a configuration built from the conditions in the request.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetAdsConfigurationMethod(), getCallOptions(), request);
    }
  }

  /**
   * <pre>
   *  The service for getting Ads Config from the back end
   * </pre>
   */
  public static final class AdsConfigurationServiceFutureStub extends io.grpc.stub.AbstractStub<AdsConfigurationServiceFutureStub> {
    private AdsConfigurationServiceFutureStub(io.grpc.Channel channel) {
      super(channel);
    }

    private AdsConfigurationServiceFutureStub(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected AdsConfigurationServiceFutureStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new AdsConfigurationServiceFutureStub(channel, callOptions);
    }

    /**
     * <pre>
     * given a built static/fixed ads config, persist it
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.google.protobuf.Empty> setFixedAdsConfiguration(
        FixedAdsConfigurationSetMsg request) {
      // Starts the call and returns a future at once. A non-OK status shows up as the future's
      // failure, not as a thrown exception here.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSetFixedAdsConfigurationMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * given a fixed ID retrieve the ad config
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<AdsConfigurationGetReply> getFixedAdsConfiguration(
        FixedAdsConfigurationIDMsg request) {
      // Future-style form of the fixed-configuration lookup.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetFixedAdsConfigurationMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * given a fixed ad ID, delete it from the back-end persist.
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<com.google.protobuf.Empty> deleteFixedAdsConfiguration(
        FixedAdsConfigurationIDMsg request) {
      // Future-style form of the delete call.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDeleteFixedAdsConfigurationMethod(), getCallOptions()), request);
    }

    /**
     * <pre>
     * given a set of conditions return a fully built ads config
     * </pre>
     */
    public com.google.common.util.concurrent.ListenableFuture<AdsConfigurationGetReply> getAdsConfiguration(
        AdsConfigurationGetMsg request) {
      // Future-style form of the conditional configuration request.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetAdsConfigurationMethod(), getCallOptions()), request);
    }
  }

  /**
   * These ids link bindService to the switch in MethodHandlers.invoke. Each value must be unique
   * and must appear in both places, or a call reaches the default branch and throws an
   * AssertionError.
   */
  private static final int METHODID_SET_FIXED_ADS_CONFIGURATION = 0;
  private static final int METHODID_GET_FIXED_ADS_CONFIGURATION = 1;
  private static final int METHODID_DELETE_FIXED_ADS_CONFIGURATION = 2;
  private static final int METHODID_GET_ADS_CONFIGURATION = 3;

  /**
   * Adapts the gRPC server call interfaces to the service's typed methods. One instance exists per
   * bound method, and it holds the implementation and that method's id. It implements all four
   * call shapes, but only the unary shape is registered.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final AdsConfigurationServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(AdsConfigurationServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Unary entry point. The unchecked casts are safe only because bindService pairs each id with
     * the descriptor whose marshallers produce exactly these request and reply types.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        case METHODID_SET_FIXED_ADS_CONFIGURATION:
          serviceImpl.setFixedAdsConfiguration((FixedAdsConfigurationSetMsg) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver);
          break;
        case METHODID_GET_FIXED_ADS_CONFIGURATION:
          serviceImpl.getFixedAdsConfiguration((FixedAdsConfigurationIDMsg) request,
              (io.grpc.stub.StreamObserver<AdsConfigurationGetReply>) responseObserver);
          break;
        case METHODID_DELETE_FIXED_ADS_CONFIGURATION:
          serviceImpl.deleteFixedAdsConfiguration((FixedAdsConfigurationIDMsg) request,
              (io.grpc.stub.StreamObserver<com.google.protobuf.Empty>) responseObserver);
          break;
        case METHODID_GET_ADS_CONFIGURATION:
          serviceImpl.getAdsConfiguration((AdsConfigurationGetMsg) request,
              (io.grpc.stub.StreamObserver<AdsConfigurationGetReply>) responseObserver);
          break;
        // Reached only if an id is bound without a matching case.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Entry point for client-streaming and bidirectional calls. The service defines none, so the
     * switch has only a default branch, and any call here throws.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Cached service descriptor; it stays null until getServiceDescriptor first runs.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Lazily builds the descriptor with the same double-checked locking as the method getters. The
   * four getters it calls also lock on this class's monitor. Java monitors are reentrant, so the
   * nested locking does not deadlock.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (AdsConfigurationServiceGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getSetFixedAdsConfigurationMethod())
              .addMethod(getGetFixedAdsConfigurationMethod())
              .addMethod(getDeleteFixedAdsConfigurationMethod())
              .addMethod(getGetAdsConfigurationMethod())
              .build();
        }
      }
    }
    // Returns the local copy, so a thread that read a non-null value from the volatile field never
    // reads it again.
    return result;
  }
}
